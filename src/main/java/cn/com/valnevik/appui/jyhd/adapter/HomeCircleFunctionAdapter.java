/*
 * Home-page variant of the function grid, showing at most eight cells from a HomeAnsDTO list. When
 * the list holds more than eight entries, the eighth cell (position 7) is replaced by a fixed
 * "more functions" cell that opens NewButtonListActivity, and entries from index 7 onward are not
 * shown here. getItemCount caps the row count, and getItemViewType marks which position is the
 * "more" cell. Binding and click handling both branch on that view type, so the three methods must
 * agree on the threshold of eight.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.NewButtonListActivity;
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.NewCircleAnsUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.List;

public class HomeCircleFunctionAdapter extends RecyclerView.Adapter<HomeCircleFunctionAdapter.MyViewHolder> {

    private Activity activity;
    private List<HomeAnsDTO> list;
    /**
     * The two view-type values are only compared with each other; any two distinct ints would
     * work.
     */
    private final int WITHINTEN = 10;//在8个以内
    private final int TENOUTSIDE = 11;//大于8个（出现更多功能）

    public HomeCircleFunctionAdapter(Activity activity, List<HomeAnsDTO> list) {
        this.activity = activity;
        this.list = list;
    }

    private OnRecyclerViewItemClickListener listener;

    @Override
    public HomeCircleFunctionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.function_item, parent, false);
        return new HomeCircleFunctionAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeCircleFunctionAdapter.MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // For example, a list of 12 gives type WITHINTEN for positions 0 to 6 and TENOUTSIDE for
        // position 7, so those 7 positions bind real data.
        if (WITHINTEN == getItemViewType(position)) {
            if (list.get(position).isNetWork()) {
                UserInfoUtils.getInstance().setImage(activity, holder.icon_home_function, list.get(position).getIconUrl());
            } else {
                holder.icon_home_function.setImageDrawable(list.get(position).getIconD());
            }
            holder.txt_home_function.setText(list.get(position).getIconName());
        } else if (TENOUTSIDE == getItemViewType(position)) {
            // The "more" cell ignores list.get(7) and uses a fixed icon and label.
            holder.icon_home_function.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.gengduo));
            holder.txt_home_function.setText("更多功能");
        }
    }

    @Override
    public int getItemCount() {
        // With 5 entries this returns 5; with 8 it returns 8, and every cell is a real entry; with
        // 12 it still returns 8.
        if (list.size() <= 8) {
            return list.size();
        } else {
            return 8;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly eight entries fit without a "more" cell; only a ninth entry makes position 7 the
        // "more" cell.
        if (list.size() > 8) {
            if (position >= 7) {
                return TENOUTSIDE;
            } else {
                return WITHINTEN;
            }
        } else {
            return WITHINTEN;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_home_function;
        TextView txt_home_function;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon_home_function = itemView.findViewById(R.id.icon_home_function);
            txt_home_function = itemView.findViewById(R.id.txt_home_function);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's getItemViewType() returns the type it was created for, so the
                    // click matches what onBindViewHolder drew.
                    if (getItemViewType() == WITHINTEN) {
                        if (UserInfoUtils.getInstance().getUserType() == 11 || UserInfoUtils.getInstance().getUserType() == 12) {
                            NewCircleAnsUtils.getInstance().startTeacherActivity(activity, list.get(getAdapterPosition()).getId());
                        } else {
                            NewCircleAnsUtils.getInstance().startgroupActivity(activity, list.get(getAdapterPosition()).getId());
                        }
                    } else {
                        // The "more" cell opens the full list screen and passes no data.
                        Intent i = new Intent(activity, NewButtonListActivity.class);
                        activity.startActivity(i);
                    }
                }
            });
        }
    }
}
