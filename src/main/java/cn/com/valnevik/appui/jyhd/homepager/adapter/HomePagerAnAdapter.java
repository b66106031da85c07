/*
 * The outer list of home-page sections. Each ButtonTypeDTO row shows its type name above a nested
 * RecyclerView, and the row's homeType picks that list's layout and adapter. Type 1 uses a
 * horizontal list with HomePagerYuanSuoAdapter, type 2 a three-column staggered grid with
 * HomePagerYouErAdapter, and type 3 a four-column grid with HomePagerTongJiAdapter.
 * getItemViewType returns homeType, so rows are recycled only among sections of the same type.
 */
package cn.com.valnevik.appui.jyhd.homepager.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.homepager.base.ButtonTypeDTO;

import java.util.List;

public class HomePagerAnAdapter extends RecyclerView.Adapter<HomePagerAnAdapter.MyAdapterHolder> {
    private Activity activity;
    private List<ButtonTypeDTO> data;
    public HomePagerAnAdapter(Activity activity,List<ButtonTypeDTO> data){
        this.activity = activity;
        this.data = data;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(List<ButtonTypeDTO> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyAdapterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.home_type_an_item, viewGroup, false);
        return  new MyAdapterHolder(v);
    }

    @Override
    public int getItemViewType(int position){
        // With no data the view type falls back to 3.
        if (data != null){
            return data.get(position).getHomeType();
        }else{
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapterHolder viewHolder, int i) {
        // Each bind creates a new layout manager and inner adapter for the row. Any homeType other
        // than 1, 2 or 3 leaves the holder's views as they were.
        if (data.get(i).getHomeType() == 1) {
            viewHolder.type_name.setText(data.get(i).getTypeName());
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            viewHolder.home_branch_trunk.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.home_branch_trunk.setAdapter(new HomePagerYuanSuoAdapter(activity,data.get(i).getHomeButtons()));
        } else if (data.get(i).getHomeType() == 2) {
            viewHolder.type_name.setText(data.get(i).getTypeName());
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            viewHolder.home_branch_trunk.setLayoutManager(staggeredGridLayoutManager);
            staggeredGridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
            viewHolder.home_branch_trunk.setAdapter(new HomePagerYouErAdapter(activity,data.get(i).getHomeButtons()));
        } else if (data.get(i).getHomeType() == 3) {
            viewHolder.type_name.setText(data.get(i).getTypeName());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,4, GridLayoutManager.VERTICAL, false);
            viewHolder.home_branch_trunk.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            viewHolder.home_branch_trunk.setAdapter(new HomePagerTongJiAdapter(activity,data.get(i).getHomeButtons()));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from data, so the list must be set before the adapter is
        // attached.
        return data.size();
    }

    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView type_name;
        RecyclerView home_branch_trunk;
        public MyAdapterHolder(View itemView) {
            super(itemView);
            type_name = itemView.findViewById(R.id.type_name);
            home_branch_trunk = itemView.findViewById(R.id.home_branch_trunk);

        }
    }
}
