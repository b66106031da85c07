/*
 * Plain string list adapter: ArrayAdapter writes each string into popup_item_name of an
 * item_popup_window row, so no custom binding is needed.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

import cn.com.valnevik.appui.R;

/**
 * 文字选项弹窗的列表（晨检模式、通讯录分类、保存），每行一段文字
 */
public class CjMoShiAdapter extends ArrayAdapter<String> {

    public CjMoShiAdapter(Activity activity, List<String> list) {
        super(activity, R.layout.item_popup_window, R.id.popup_item_name, list);
    }
}
