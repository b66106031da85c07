/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime.
 */
package cn.com.valnevik.appui.jyhd.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭竖向滚动的 LinearLayoutManager（列表放在外层滚动视图里时关掉自身滚动）
 */
public class AutoLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public AutoLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so disabling never turns on scrolling that the orientation
        // does not allow.
        return scrollEnabled && super.canScrollVertically();
    }
}
