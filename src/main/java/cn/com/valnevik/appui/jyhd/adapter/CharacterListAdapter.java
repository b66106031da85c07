/*
 * Binds each activity entry's name and duration into the given row layout via BaseQuickAdapter.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.CharacterDTO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 普通的RecyclerView列表
 */

public class CharacterListAdapter extends BaseQuickAdapter<CharacterDTO.ActivityListBean, BaseViewHolder> {


    public CharacterListAdapter(int layoutResId, List<CharacterDTO.ActivityListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharacterDTO.ActivityListBean data) {
        // Duration is turned into a String first, so the text overload of setText is used, not one
        // that reads an int as a string resource id.
        helper.setText(R.id.activity_name,data.getActivityName())
               .setText(R.id.duration,""+data.getDuration());
    }
}
