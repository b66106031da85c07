/*
 * Lists child records, one row each, built from youer_xinxi_item. Each row shows the child's name,
 * student card number and a sex icon, plus an avatar loaded from Connector.IMGURL followed by the
 * record's image path. It also shows an indicator whose image depends on the charge type and whose
 * visibility depends on the user theme. Row clicks go to the listener passed in the constructor,
 * which receives both the position and the record. setData swaps in a new list and redraws every
 * row.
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
import cn.com.valnevik.appui.jyhd.base.ChildInfoDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.List;

public class InfantInformationAdapter extends RecyclerView.Adapter<InfantInformationAdapter.MyViewHolder> {

    private Activity activity;
    private List<ChildInfoDTO> list;
    private OnRecyclerViewItemClickListener listener;

    public InfantInformationAdapter(Activity activity,List<ChildInfoDTO>list,OnRecyclerViewItemClickListener listener){

        this.activity=activity;
        this.list=list;
        this.listener=listener;
    }

    /**
     * A null argument keeps the current list, but notifyDataSetChanged still runs, so the rows are
     * redrawn from the old data.
     */
    public void setData(List<ChildInfoDTO>list){
        if (list!=null)
            this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(activity).inflate(R.layout.youer_xinxi_item,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(list.get(position).getChildname());
        holder.xuehao.setText(list.get(position).getStuCardNo());
        // Only the exact string "男" shows the man icon; every other value shows the woman icon.
        if (list.get(position).getSex().equals("男")){
            holder.sex.setImageResource(R.drawable.man);
        }else {
            holder.sex.setImageResource(R.drawable.woman);
        }
        // The stored head image is a relative path, which is joined to the shared image base URL
        // before loading.
        UserInfoUtils.getInstance().setUserAvatar(Connector.IMGURL+list.get(position).getHeadimage(),holder.img_tx);
        // Theme 4 hides the indicator and every other theme shows it. Both branches set
        // visibility, so a recycled row never keeps the wrong state.
        if (UserInfoUtils.getInstance().getUserTheme()==4){
            holder.video_is_look.setVisibility(View.GONE);
        }else {
            holder.video_is_look.setVisibility(View.VISIBLE);
        }
        // Charge type 0 shows look_yes and any other value shows look_no. The image is set even
        // while the view is hidden.
        if (list.get(position).getChargeType()== 0){

            holder.video_is_look.setImageResource(R.drawable.look_yes);
        }else {
            holder.video_is_look.setImageResource(R.drawable.look_no);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return list!=null?list.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView xuehao;
        public ImageView sex;
        public ImageView img_tx,video_is_look;
        public MyViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            sex=itemView.findViewById(R.id.sex);
            img_tx=itemView.findViewById(R.id.img_tx);
            xuehao=itemView.findViewById(R.id.xuehao);
            video_is_look=itemView.findViewById(R.id.video_is_look);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click can arrive while the row is being removed or before layout, when
                    // there is no valid index. Returning here avoids calling list.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (listener != null) {
                        listener.OnItemClickListener(getAdapterPosition(),list.get(getAdapterPosition()));
                    }else {
                        // With no listener the click only shows a short "空" toast.
                        ToastUtils.getInstance().show("空");
                    }
                }
            });
        }
    }
}
