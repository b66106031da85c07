/*
 * A grid of buttons, each showing an icon and a name from a HomeAnsDTO. A tap opens a screen
 * through ButtonDataUtils, passing the item's id. When the user type is 20 it calls
 * startgroupActivity, and for any other type it calls startTeacherActivity. setData replaces the
 * list and refreshes the grid.
 */
package cn.com.valnevik.appui.jyhd.homepager.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.homepager.utils.ButtonDataUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.List;

public class HomePagerTongJiAdapter extends RecyclerView.Adapter<HomePagerTongJiAdapter.MyAdapterHolder> {

    private List<HomeAnsDTO> data;
    private Activity activity;

    public HomePagerTongJiAdapter(Activity activity, List<HomeAnsDTO> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(List<HomeAnsDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.home_type_tong_ji_item, viewGroup, false);
        return new MyAdapterHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapterHolder viewHolder, int i) {
        viewHolder.icon_name.setText(data.get(i).getIconName());
        // The icon is taken as a ready Drawable from the DTO, so no image loading happens here.
        viewHolder.icon_img.setImageDrawable(data.get(i).getIconD());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView icon_name;
        ImageView icon_img;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            icon_name = itemView.findViewById(R.id.icon_name);
            icon_img = itemView.findViewById(R.id.icon_img);
            // The listener is attached once per holder. It reads getAdapterPosition and the data
            // field at click time, so it always acts on the item currently bound, even after
            // setData.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(UserInfoUtils.getInstance().getUserType()==20){
                        ButtonDataUtils.getInstance().startgroupActivity(activity, data.get(getAdapterPosition()).getId());
                    }else {
                        ButtonDataUtils.getInstance().startTeacherActivity(activity, data.get(getAdapterPosition()).getId());
                    }
                }
            });
        }
    }
}
