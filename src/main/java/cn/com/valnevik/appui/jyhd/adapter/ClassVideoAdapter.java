/*
 * Lists a class's cameras in a RecyclerView, one row per CameraListBean, each with its description
 * and a thumbnail chosen by theme. A tap sends a GET through LK_OkHttpUtil, built from the
 * Connector.GETVIDEOINFO format, and parses the reply as CameraViewableDTO. The URL is filled with
 * the camera id and the current user's type and id. An "ok" status starts ClassVideoActivity with
 * the returned camera. Any other status, an error code or a network failure is shown as a toast.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.ClassVideoActivity;
import cn.com.valnevik.appui.jyhd.activity.ClassVideoListActivity;
import cn.com.valnevik.appui.jyhd.base.CameraViewableDTO;
import cn.com.valnevik.appui.jyhd.base.ClassVideoListDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.io.IOException;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class ClassVideoAdapter extends RecyclerView.Adapter<ClassVideoAdapter.MyAdapterHolder> {

    /**
     * The activity serves as the inflater context and starts ClassVideoActivity.
     */
    private Activity activity;
    /**
     * Public, and read by row taps at click time. getItemCount treats null as an empty list.
     */
    public List<ClassVideoListDTO.CameraListBean> dto;

    public ClassVideoAdapter(Activity activity, List<ClassVideoListDTO.CameraListBean> dto) {
        this.activity = activity;
        this.dto = dto;
    }

    public void setData(List<ClassVideoListDTO.CameraListBean> dto) {
        // A null list keeps the previous data, but all rows are redrawn in either case.
        if (dto != null)
            this.dto = dto;
        notifyDataSetChanged();
    }

    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.class_video_item, parent, false);
        return new MyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        holder.video_name.setText(dto.get(position).getCameraDes());
        // The thumbnail is always a local drawable: theme value 4 picks one and any other value
        // picks the other. No camera image is loaded.
        if (UserInfoUtils.getInstance().getUserTheme()==4)
            holder.img_video.setImageResource(R.drawable.frclassvideo);
        else
            holder.img_video.setImageResource(R.drawable.sp_shopinmoren);
    }

    @Override
    public int getItemCount() {
        return dto != null ? dto.size() : 0;
    }


    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView video_name;
        ImageView img_video;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            video_name = itemView.findViewById(R.id.video_name);
            img_video = itemView.findViewById(R.id.img_video);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The format string takes three arguments in this order: camera id, user type,
                    // user id. The camera comes from the holder's adapter position at the moment
                    // of the tap.
                    LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETVIDEOINFO, dto.get(getAdapterPosition()).getCameraID(), UserInfoUtils.getInstance().getUserType(), UserInfoUtils.getInstance().getUserID()), CameraViewableDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                        @Override
                        public void onSuccess(Object response, int code) {
                            CameraViewableDTO ok = (CameraViewableDTO) response;
                            // Only the exact text "ok" counts as success. Anything else shows the
                            // reply's description.
                            if (ok.getStatus().equals("ok")) {
                                // IFTEACHUER is read from ClassVideoListActivity's static field
                                // when the reply arrives and sent along with the camera as an
                                // extra.
                                activity.startActivity(new Intent(activity, ClassVideoActivity.class).putExtra("CameraDTO", ok.getCamera()).putExtra("IFTEACHUER",ClassVideoListActivity.IFTEACHUER));
                            } else
                                ToastUtils.getInstance().show(ok.getDescription().toString());
                        }

                        @Override
                        public void onError(int code, Exception e) {
                            // Shows the returned code after a fixed prefix, so different server
                            // errors can be told apart.
                            ToastUtils.getInstance().show("错误提示：" + code);
                        }

                        @Override
                        public void onFailure(IOException e) {
                            // A transport-level IOException shows one fixed message, whatever the
                            // cause.
                            ToastUtils.getInstance().show("网络出现问题");
                        }
                    });

                }
            });

        }
    }
}
