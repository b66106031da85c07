/*
 * Binds video class items for BaseQuickAdapter, which inflates the layout given to the constructor
 * and calls convert once for each visible item.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.util.Log;
import android.widget.ImageView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.circlepublishdemo.ImageLoaderUtils;

import java.util.List;

public class VideoTypeListAdapter extends BaseQuickAdapter<VideoLiveStreamingDTO.LiveClassListBean, BaseViewHolder> {

    public VideoTypeListAdapter( int layoutResId, List<VideoLiveStreamingDTO.LiveClassListBean> data) {
        super(layoutResId, data);

        // The count is logged only when a list is given, so a null data argument does not fail
        // here.
        if(data!=null) Log.d("--------------",data.size()+"条数据");
    }

    /**
     * Fills the presenter, formatted login time and class name into their views by id. The title
     * image loads with rounded corners, and shipinzhibomoren is passed for both of the loader's
     * fallback drawables.
     */
    @Override protected void convert(BaseViewHolder helper, final VideoLiveStreamingDTO.LiveClassListBean item) {
        helper.setText(R.id.name, item.getPresenter())
                .setText(R.id.login_time,  SystemUtils.getInstance().strToTimes(item.getLoginTime()))
                .setText(R.id.video_name, item.getClassName());

        ImageLoaderUtils.displayRound(mContext, (ImageView) helper.getView(R.id.video_img), item.getTitleImage(),
                R.drawable.shipinzhibomoren, R.drawable.shipinzhibomoren);
    }


}
