/*
 * Feeds Child beans to ChildRowAdapter by supplying their name and sex fields. The base class does
 * all row drawing and selection highlighting.
 */
package cn.com.valnevik.appui.jyhd.lkcj.adapter;

import android.content.Context;

import java.util.ArrayList;

import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;

/**
 * 按班晨检的幼儿列表（未检或待观察的幼儿，或刷卡的幼儿）
 */
public class ChildListAdapter extends ChildRowAdapter<Child> {

    public ChildListAdapter(Context context, ArrayList<Child> list) {
        super(context, list);
    }

    @Override
    String name(Child item) {
        return item.name;
    }

    @Override
    int sex(Child item) {
        return item.sex;
    }
}
