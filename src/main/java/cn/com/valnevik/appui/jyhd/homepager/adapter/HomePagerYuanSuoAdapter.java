/*
 * Binds a list of HomeAnsDTO entries to card items, giving each its name and drawable and tinting
 * its CardView with one of four colours that repeat every four positions. setData either adopts or
 * refills the list and then rebinds everything. Tapping a card opens one of two ButtonDataUtils
 * screens with the entry's id, chosen by the user type held in UserInfoUtils.
 */
package cn.com.valnevik.appui.jyhd.homepager.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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

public class HomePagerYuanSuoAdapter extends RecyclerView.Adapter<HomePagerYuanSuoAdapter.MyAdapterHolder> {
    private Activity activity;
    private List<HomeAnsDTO> data;

    public HomePagerYuanSuoAdapter(Activity activity, List<HomeAnsDTO> data) {
        this.activity = activity;
        this.data = data;
    }
    /**
     * The first load (null or empty current list) keeps the passed list object; later loads clear
     * the held list and copy the new entries into it.
     */
    public void setData(List<HomeAnsDTO> data) {
        if(this.data==null||this.data.size()==0) {
            this.data = data;
        } else {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView=LayoutInflater.from(activity).inflate(R.layout.home_type_yuan_suo_item,viewGroup,false);
        return new MyAdapterHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull MyAdapterHolder viewHolder, int position) {
        viewHolder.icon_name.setText(data.get(position).getIconName());

            // The colour cycles by position % 4, e.g. position 6 gives 2 and colour (255,146,188).
            // A non-negative position always hits exactly one of the four branches, so recycled
            // cards are always repainted.
            if(position%4==0){
                viewHolder.cardview_color.setCardBackgroundColor(Color.argb(255,77,207,228));
            }
        if(position%4==1){
            viewHolder.cardview_color.setCardBackgroundColor(Color.argb(255,98,193,252));
        }
        if(position%4==2){
            viewHolder.cardview_color.setCardBackgroundColor(Color.argb(255,255,146,188));
        }
        if(position%4==3){
            viewHolder.cardview_color.setCardBackgroundColor(Color.argb(255,250,206,70));
        }

        viewHolder.icon_img.setImageDrawable(data.get(position).getIconD());
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView icon_name;
        CardView cardview_color;
        ImageView icon_img;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            icon_name= itemView.findViewById(R.id.icon_name);
            cardview_color=itemView.findViewById(R.id.cardview_color);
            icon_img=itemView.findViewById(R.id.icon_img);


            // Resolves the entry via getAdapterPosition at tap time rather than capturing it when
            // the holder is created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // User type 20 opens startgroupActivity; any other type opens
                   // startTeacherActivity.
                   if(UserInfoUtils.getInstance().getUserType()== 20){
                           ButtonDataUtils.getInstance().startgroupActivity(activity,data.get(getAdapterPosition()).getId());
                   }else {
                          ButtonDataUtils.getInstance().startTeacherActivity(activity,data.get(getAdapterPosition()).getId());
                   }
                }
            });
        }
    }

}
