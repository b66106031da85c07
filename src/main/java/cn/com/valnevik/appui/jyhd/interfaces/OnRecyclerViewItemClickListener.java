package cn.com.valnevik.appui.jyhd.interfaces;

/**
 * 列表条目点击：条目位置与该条数据
 */
public interface OnRecyclerViewItemClickListener {
    <T> void OnItemClickListener(int position, T t);
}
