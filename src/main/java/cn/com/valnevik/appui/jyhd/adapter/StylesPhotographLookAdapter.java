/*
 * Shows a grid of photos and reports taps back to the caller. Each item's image path is joined
 * onto Connector.IMGURL before loading. A tap passes the position and item to the click listener,
 * and a long press passes only the position to the long-press listener. The list can be swapped
 * later through setData.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.ImgListDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnLongListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;

public class StylesPhotographLookAdapter extends RecyclerView.Adapter<StylesPhotographLookAdapter.MyAdapterHolder> {
    private Activity activity;
    /**
     * Public and replaced wholesale by the constructor or setData, so the initial empty ArrayList
     * only matters until the constructor assigns it.
     */
    public List<ImgListDTO.WebImageJsons> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;
    private OnLongListener longListener;

    public StylesPhotographLookAdapter(Activity activity, List<ImgListDTO.WebImageJsons> list, OnRecyclerViewItemClickListener listener, OnLongListener longListener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
        this.longListener = longListener;
    }

    /**
     * A null argument is ignored, so the current photos stay on screen instead of the grid
     * emptying.
     */
    public void setData(List<ImgListDTO.WebImageJsons> data) {
        if (data != null) {
            list = data;
            notifyDataSetChanged();
        }

    }

    @Override
    public StylesPhotographLookAdapter.MyAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.styles_photograph_look_item, viewGroup, false);
        return new MyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        // The stored image path is relative; for example a path of a.jpg loads Connector.IMGURL
        // followed by a.jpg.
        UserInfoUtils.getInstance().setImage(0, holder.img_photo, Connector.IMGURL + list.get(position).getImageUrl(), ImageShowType.NORMAL);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyAdapterHolder extends RecyclerView.ViewHolder {
        ImageView img_photo;

        public MyAdapterHolder(View v) {
            super(v);
            img_photo = v.findViewById(R.id.img_photo);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or its
                    // layout is pending, so this check stops list.get from being called with that
                    // value.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.OnItemClickListener(getAdapterPosition(), list.get(getAdapterPosition()));
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as handled, so releasing the finger does
                    // not also fire the click listener.
                    longListener.OnLongListener(getAdapterPosition());
                    return true;
                }
            });
        }
    }
}
