package cn.com.valnevik.appui.jyhd.xiaoche;

import android.view.View;

/**
 * 列表条目点击：条目、位置与该条数据
 */
public interface OnRecyclerViewItemClickListener {
    <T> void onItemClick(View view, int position, T t);
}
