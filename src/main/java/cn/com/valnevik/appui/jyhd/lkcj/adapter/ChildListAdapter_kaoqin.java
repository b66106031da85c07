/*
 * Feeds attendance-queue users to ChildRowAdapter by mapping UserName and Sex. Row order is the
 * list order, and the base class draws rows and highlights the selected position.
 */
package cn.com.valnevik.appui.jyhd.lkcj.adapter;

import android.content.Context;

import java.util.ArrayList;

import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage_kaoqin;

/**
 * 考勤队列晨检的幼儿列表（已入园待晨检的幼儿），首行是当前幼儿
 */
public class ChildListAdapter_kaoqin extends ChildRowAdapter<UserMessage_kaoqin.User> {

    public ChildListAdapter_kaoqin(Context context, ArrayList<UserMessage_kaoqin.User> list) {
        super(context, list);
    }

    @Override
    String name(UserMessage_kaoqin.User item) {
        return item.UserName;
    }

    @Override
    int sex(UserMessage_kaoqin.User item) {
        return item.Sex;
    }
}
