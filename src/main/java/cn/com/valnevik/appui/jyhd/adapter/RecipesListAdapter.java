/*
 * Shows a list of weekly menus, one row per menu, with an image, the menu name and its date range.
 * The row layout depends on the user's theme, which is read each time a row view is created. Taps
 * on a row's image go to the listener passed in the constructor, along with the adapter position
 * and that position's menu object. A null list shows no rows.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.WeekMenu;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.test.circlepublishdemo.ImageLoaderUtils;

import java.util.List;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;
import testlibrary.hylk.com.loginlibrary.image.LK_ImageLoader;

/*
*食谱详情
 */
public class RecipesListAdapter extends RecyclerView.Adapter<RecipesListAdapter.MyAdapterHolder> {
    private Activity activity;
    private List<WeekMenu> list;
    /**
     * Called only from the image click handler, with no null check, so callers must pass a
     * non-null listener.
     */
    private OnRecyclerViewItemClickListener listener ;//声明接口，每个Item的点击事件

    public RecipesListAdapter(Activity activity, List<WeekMenu> list, OnRecyclerViewItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Theme 4 gets its own layout. Both layouts must define img_sp, sp_list_name and
        // sp_list_time, because the holder looks up all three. Holders made before a theme change
        // keep the layout they were inflated with.
        if(UserInfoUtils.getInstance().getUserTheme()==4){//主题4使用单独的布局
            view = LayoutInflater.from(activity).inflate(R.layout.fr_reciprs_list_item,parent,false);
        }else{
            view = LayoutInflater.from(activity).inflate(R.layout.reciprs_list_item,parent,false);
        }
        return new MyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        // Only menuType 1 loads a remote image, from Connector.IMGURL plus the menu's image path,
        // with shipu_mo as the placeholder. Every other type shows the shipu_mo drawable itself,
        // rounded, passing its resource id as a string.
        if (list.get(position).getMenuType()==1){
            ImageLoaderUtils.display(activity,holder.img_sp, Connector.IMGURL+list.get(position).getMenuImage(), R.drawable.shipu_mo);
        }else {
            LK_ImageLoader.getInstance().displayImage_Drawable(R.drawable.shipu_mo+"",holder.img_sp, ImageShowType.ROUNDED,R.drawable.shipu_mo);
        }
        holder.sp_list_name.setText(list.get(position).getMenuName());
        // Joins the week's begin value and end date with "至", so a row reads as "begin 至 end".
        holder.sp_list_time.setText(list.get(position).getWeeklyMenuBegin()+" 至 "+list.get(position).getEndDate());
        // A TextView must be selected before a marquee ellipsize can scroll text that is too long
        // for the row.
        holder.sp_list_time.setSelected(true);
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data arrives.
        return list!=null?list.size():0;
    }

    class MyAdapterHolder extends RecyclerView.ViewHolder {
        ImageView img_sp;
        TextView sp_list_name;
        TextView sp_list_time;
        public MyAdapterHolder(View itemView) {
            super(itemView);
            img_sp = itemView.findViewById(R.id.img_sp);
            sp_list_name = itemView.findViewById(R.id.sp_list_name);
            sp_list_time = itemView.findViewById(R.id.sp_list_time);
            img_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加点击事件
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The NO_POSITION check skips taps on a row that is being removed or is not
                    // yet laid out. getAdapterPosition is then read again to pick both the index
                    // and the list element.
                    listener.OnItemClickListener(getAdapterPosition(),list.get(getAdapterPosition()));
                }
            });
        }
    }
}
