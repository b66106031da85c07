/*
 * Lists video classes and opens the matching player screen when one is tapped. Each row shows the
 * presenter, class name, a formatted login time and a title image. A tap first checks the item's
 * password: if one is set, a PasswordLiveDialog is shown and the player opens only from its back
 * callback. Otherwise the player opens at once. The videoType field picks one of three activities,
 * and the whole item travels in the VIDEO extra.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingActivity;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingLetvActivity;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingWebActivity;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.utils.PasswordLiveDialog;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    /**
     * Starts as an empty list so the constructor's size log still works when it is given null.
     */
    private List<VideoLiveStreamingDTO.LiveClassListBean> list = new ArrayList<>();
    private Activity activity;
    public VideoListAdapter(List<VideoLiveStreamingDTO.LiveClassListBean> list, Activity activity) {
        if (list!=null){
            this.list = list;
        }

        this.activity = activity;
        // Logs the row count using this.list, which is never null at this point.
        Log.d("--------------",this.list.size()+"条数据");
    }
    /**
     * Unlike the constructor, this stores null as given; getItemCount then reports zero rows.
     */
    public void setData(List<VideoLiveStreamingDTO.LiveClassListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false);
        return new VideoListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.ViewHolder holder, int position) {
        // The raw login time is passed through SystemUtils.strToTimes before display.
        holder.login_time.setText(SystemUtils.getInstance().strToTimes(list.get(position).getLoginTime()));
        holder.video_name.setText(list.get(position).getClassName());
        holder.name.setText(list.get(position).getPresenter()
        );
        UserInfoUtils.getInstance().setImage(2,  holder.video_img , list.get(position).getTitleImage(), ImageShowType.NORMAL);


    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView video_img;
        TextView video_name;
        TextView login_time;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            login_time = v.findViewById(R.id.login_time);
            video_name = v.findViewById(R.id.video_name);
            video_img = v.findViewById(R.id.video_img);

            // The same three-way launch appears in both branches below: videoType 2 opens
            // VideoLiveStreamingActivity, 3 opens VideoLiveStreamingLetvActivity, and any other
            // value opens VideoLiveStreamingWebActivity.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A password counts as set only when it is non-null and not the empty string;
                    // both conditions must hold to show the dialog.
                    if (list.get(getAdapterPosition()).getPassword()!=null&&!list.get(getAdapterPosition()).getPassword().equals("")){
                        // The dialog receives the item's password and a callback. The callback
                        // reads getAdapterPosition again when it runs, so it uses the row's
                        // position at that moment, not at the time of the tap.
                        PasswordLiveDialog customDialog = new PasswordLiveDialog(activity, list.get(getAdapterPosition()).getPassword(),new PasswordLiveDialog.OnCustomDialogListener() {
                            @Override
                            public void back(String name) {

                                if (list.get(getAdapterPosition()).getVideoType()==2){
                                    // The cast to Serializable requires LiveClassListBean to
                                    // implement it; otherwise the cast throws ClassCastException
                                    // before the activity starts.
                                    activity.startActivity(new Intent(activity, VideoLiveStreamingActivity.class).putExtra("VIDEO", (Serializable) list.get(getAdapterPosition())));
                                }else if ( list.get(getAdapterPosition()).getVideoType()==3){
                                    activity.startActivity(new Intent(activity, VideoLiveStreamingLetvActivity.class).putExtra("VIDEO", (Serializable) list.get(getAdapterPosition())));

                                }else {
                                    activity.startActivity(new Intent(activity, VideoLiveStreamingWebActivity.class).putExtra("VIDEO", (Serializable) list.get(getAdapterPosition())));
                                }
                            }
                        });
                        customDialog.show();
                    }else {
                        if (list.get(getAdapterPosition()).getVideoType()==2){
                            activity.startActivity(new Intent(activity, VideoLiveStreamingActivity.class).putExtra("VIDEO", (Serializable) list.get(getAdapterPosition())));
                        }else if ( list.get(getAdapterPosition()).getVideoType()==3){
                            activity.startActivity(new Intent(activity, VideoLiveStreamingLetvActivity.class).putExtra("VIDEO", (Serializable) list.get(getAdapterPosition())));

                        }else {
                            activity.startActivity(new Intent(activity, VideoLiveStreamingWebActivity.class).putExtra("VIDEO", (Serializable) list.get(getAdapterPosition())));
                        }
                    }

                }
            });
        }
    }
}
