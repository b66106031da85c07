/*
 * Binds each video room to a list row, showing its name and its begin time.
 */
package cn.com.valnevik.appui.jyhd.videomeeting;

import android.util.Log;

import cn.com.valnevik.appui.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RoomListAdapter extends BaseQuickAdapter<VideoRoomData.VideoRoom,BaseViewHolder> {

    public RoomListAdapter(int layoutResId, List<VideoRoomData.VideoRoom> data) {
        super(layoutResId, data);

        // Logs the initial row count only when a list is given; a null list is still passed to the
        // superclass.
        if (data != null) {
            Log.d("--------------",data.size()+"条数据");
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, VideoRoomData.VideoRoom item) {

        // replaceAll uses "T" as a pattern, so every T in the begin time becomes a space, not only
        // the one between date and time.
        helper.setText(R.id.login_time, item.getBeginTime().replaceAll("T", " "))
                .setText(R.id.video_name, item.getName());

    }

}
