/*
 * Shows one row per key of a map holding "classVideo" and "publicVideo" camera lists. Each row has
 * a title and a nested grid with its own ClassVideoAdapter. With both keys, row 0 is class video
 * and row 1 is public video; with one key, the single row shows whichever list is present.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.ClassVideoListDTO;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.List;
import java.util.Map;

/**
 * 班级视频列表适配器
 */
public class ClassListVideoAdapter extends RecyclerView.Adapter<ClassListVideoAdapter.MyAdapterHolder> {
    private Activity activity;
    public Map<String, List<ClassVideoListDTO.CameraListBean>> dto;

    public ClassListVideoAdapter(Activity activity, Map<String, List<ClassVideoListDTO.CameraListBean>> dto) {
        this.activity = activity;
        this.dto = dto;
    }

    /**
     * A null map keeps the current one, but the view is refreshed either way.
     */
    public void setData(Map<String, List<ClassVideoListDTO.CameraListBean>> dto) {
        if (dto != null) {
            this.dto = dto;
        }
        notifyDataSetChanged();
    }

    @Override
    public ClassListVideoAdapter.MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.class_list_video_item, parent, false);
        return new ClassListVideoAdapter.MyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassListVideoAdapter.MyAdapterHolder holder, int position) {
        // Rows are not recycled, so each position keeps its own holder and nested grid; every bind
        // still builds a new ClassVideoAdapter.
        holder.setIsRecyclable(false);
        holder.text.setTextColor(activity.getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // Row order is fixed only when the map has both entries; with a single entry the title and
        // list come from the key that is present, e.g. only "publicVideo" gives one row titled
        // 公共视频.
        if (dto.size() == 2) {
            switch (position) {
                case 0:
                    holder.text.setText("班级视频");
                    holder.video.setAdapter(new ClassVideoAdapter(activity, dto.get("classVideo")));
                    break;
                case 1:
                    holder.text.setText("公共视频");
                    holder.video.setAdapter(new ClassVideoAdapter(activity, dto.get("publicVideo")));
                    break;
            }
        } else {
            if (dto.get("classVideo") != null) {
                holder.text.setText("班级视频");
                holder.video.setAdapter(new ClassVideoAdapter(activity, dto.get("classVideo")));
            }
            if (dto.get("publicVideo") != null) {
                holder.text.setText("公共视频");
                Log.d("---------", "公共视频" + dto.get("publicVideo").size());
                holder.video.setAdapter(new ClassVideoAdapter(activity, dto.get("publicVideo")));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per map entry; a null map gives no rows.
        return dto != null ? dto.size() : 0;
    }

    class MyAdapterHolder extends RecyclerView.ViewHolder {
        RecyclerView video;
        TextView text;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.video_item);
            text = itemView.findViewById(R.id.text_video);
            GridLayoutManager gridLayoutManager;
            // The column count is fixed when the holder is created: 2 for user theme 4, 3 for any
            // other theme.
            if (UserInfoUtils.getInstance().getUserTheme() == 4) {
                gridLayoutManager = new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false);
            } else {
                gridLayoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
            }

            video.setLayoutManager(gridLayoutManager);
        }
    }
}
