/*
 * Shows a list of HomeAnsDTO entries as icon-and-label cells inflated from function_item. Each
 * cell's icon is loaded from a URL through UserInfoUtils when the entry says it comes from the
 * network; otherwise the drawable already held by the entry is used. Tapping a cell opens a screen
 * for that entry's id: the teacher screen for user types 11 and 12, and the group screen for every
 * other user type. The adapter keeps the list it was given, so the caller must notify it after
 * changing that list.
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
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.NewCircleAnsUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.MyViewHolder>{

    private Activity activity;
    private List<HomeAnsDTO> list;
    public FunctionAdapter(Activity activity,List<HomeAnsDTO> list){
        this.activity=activity;
        this.list=list;
    }

    private OnRecyclerViewItemClickListener listener;


    @Override
    public FunctionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(activity).inflate(R.layout.function_item,parent,false);
        MyViewHolder holder=new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Tags the row view with the position it was bound at; nothing in this class reads the tag
        // back.
        holder.itemView.setTag(position);
        // isNetWork() picks the image source: true means load getIconUrl() asynchronously, false
        // means use the drawable stored in the DTO.
        if (list.get(position).isNetWork()){
            UserInfoUtils.getInstance().setImage(activity,holder.icon_home_function,list.get(position).getIconUrl());
        }else {
            holder.icon_home_function.setImageDrawable(list.get(position).getIconD());
        }
        holder.txt_home_function.setText(list.get(position).getIconName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView icon_home_function;
        TextView txt_home_function;
        public MyViewHolder(View itemView) {
            super(itemView);
            icon_home_function= itemView.findViewById(R.id.icon_home_function);
            txt_home_function= itemView.findViewById(R.id.txt_home_function);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, so the id belongs to the row's
                    // current index rather than the index it was first bound at.
                    if (UserInfoUtils.getInstance().getUserType()==11|| UserInfoUtils.getInstance().getUserType()==12){
                        NewCircleAnsUtils.getInstance().startTeacherActivity(activity,list.get(getAdapterPosition()).getId());
                    }else {
                        NewCircleAnsUtils.getInstance().startgroupActivity(activity,list.get(getAdapterPosition()).getId());
                    }
                }
            });
        }
    }
}
