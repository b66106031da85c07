/*
 * Shows rating items, each with an icon, a name and a star rating parsed from the item's score
 * string. When isEmploy is true, changes on a row's RatingBar are written back into the same list
 * items as integer strings, and getData returns that list to the caller. Otherwise the bars are
 * display-only.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.PingJiaDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.List;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;

public class PjAdapter extends RecyclerView.Adapter<PjAdapter.MyAdapterHolder> {

    private Activity activity;
    private List<PingJiaDTO.TeacherBehaviorListBean.ItemListBean> dto;
    /**
     * Fixed at construction with no setter, so every row of one adapter takes the same branch in
     * onBindViewHolder.
     */
    private boolean isEmploy = false;


    public PjAdapter(Activity activity, List<PingJiaDTO.TeacherBehaviorListBean.ItemListBean> dto, boolean isEmploy) {
        this.activity = activity;
        this.dto = dto;
        this.isEmploy = isEmploy;
    }

    public void setData(List<PingJiaDTO.TeacherBehaviorListBean.ItemListBean> dto) {
        this.dto = dto;
        notifyDataSetChanged();
    }

    /**
     * Truncates to an int, so 3.5 stars is stored as "3"; the list item is changed in place, not
     * copied.
     */
    private void setData(int ratingbar, int position) {

        dto.get(position).setScore(ratingbar + "");
    }

    public List<PingJiaDTO.TeacherBehaviorListBean.ItemListBean> getData() {
        return dto;
    }


    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pingjia_item, parent, false);
        return new MyAdapterHolder(view);
    }


    @Override
    public void onBindViewHolder(MyAdapterHolder holder, final int position) {


        // The listener captures the bound position and is replaced on each bind. Because it is set
        // before setRating below, a rating change made by binding also reaches it, with fromUser
        // false, which is not checked.
        if (isEmploy) {
            holder.jc_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    setData(((int) rating), position);
                }
            });
        } else {
            // Indicator mode stops user input; the bar still shows the parsed score.
            holder.jc_rb.setIsIndicator(true);
        }

        UserInfoUtils.getInstance().setImage(0, holder.icon_pj, Connector.URLS + dto.get(position).getImageUrl(), ImageShowType.NORMAL);
        holder.jc.setText(dto.get(position).getItemName());
        // The score string must parse as a float: "4" gives 4.0 stars, while null or non-numeric
        // text makes parseFloat throw.
        holder.jc_rb.setRating(Float.parseFloat(dto.get(position).getScore()));

    }


    @Override
    public int getItemCount() {

        // A null list and an empty list both report zero rows.
        return dto != null && dto.size() != 0 ? dto.size() : 0;

    }

    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView jc;
        ImageView icon_pj;
        RatingBar jc_rb;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            jc = itemView.findViewById(R.id.jc);
            icon_pj = itemView.findViewById(R.id.icon_pj);
            jc_rb = itemView.findViewById(R.id.jc_rb);
        }
    }
}
