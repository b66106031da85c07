/*
 * Binds each assignment's title, author and publish date into the caller-supplied row layout.
 * BaseQuickAdapter does the inflating and calls convert once per item.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.ExtracurricularMissionList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 课外任务列表：标题、发布人、发布时间
 */
public class ExtracurricularMissionAdapter extends BaseQuickAdapter<ExtracurricularMissionList.ArticleListBean, BaseViewHolder> {

    public ExtracurricularMissionAdapter(int layoutResId, List<ExtracurricularMissionList.ArticleListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtracurricularMissionList.ArticleListBean item) {
        // Each setText returns the helper, which is why the three calls can be chained.
        helper.setText(R.id.zy_item_title, item.getTitle()).setText(R.id.zy_item_author, item.getAuthor())
                .setText(R.id.zy_item_time, item.getPublishDate());
    }
}
