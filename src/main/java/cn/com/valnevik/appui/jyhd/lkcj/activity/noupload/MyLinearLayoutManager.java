/*
 * A LinearLayoutManager with the default vertical, top-to-bottom layout; it adds no behaviour of
 * its own.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity.noupload;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 未上传记录列表的竖排布局
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
