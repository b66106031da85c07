/*
 * Binds a list of HomeAnsDTO entries to item views whose top margin, background colour and height
 * depend on both the number of entries and each entry's position. onBindViewHolder sets the
 * entry's name and drawable. It then asks distance whether the item gets a 20-pixel top margin,
 * and asks bigOrSmall, which also paints the item's ll_color view, whether that view's height is
 * doubled. Both lookups key on data.size(), so a new list must go through setData, whose
 * notifyDataSetChanged rebinds every item against the new count. Tapping an item opens one of two
 * ButtonDataUtils screens with the entry's id, chosen by the user type from UserInfoUtils.
 */
package cn.com.valnevik.appui.jyhd.homepager.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.homepager.utils.ButtonDataUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.List;

public class HomePagerYouErAdapter extends RecyclerView.Adapter<HomePagerYouErAdapter.MyAdapterHolder> {
    /**
     * Used both to inflate item layouts and as the context passed to ButtonDataUtils when an item
     * is tapped.
     */
    private Activity activity;
    /**
     * Read by getItemCount and every bind and click; it must be non-null before the RecyclerView
     * asks for the item count.
     */
    private List<HomeAnsDTO> data;

    public HomePagerYouErAdapter(Activity activity, List<HomeAnsDTO> data) {
        this.activity = activity;
        this.data = data;
    }
    /**
     * On the first load (current list null or empty), the adapter adopts the passed list object
     * itself. On later loads it clears its own list and copies the new entries in, so it keeps
     * holding the same list object. A null argument at that point makes addAll throw
     * NullPointerException.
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
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the layout's root size attributes resolve.
        View itemView=LayoutInflater.from(activity).inflate(R.layout.home_type_you_er_item,viewGroup,false);
        return new MyAdapterHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull MyAdapterHolder viewHolder, int position) {
        viewHolder.icon_name.setText(data.get(position).getIconName());
        viewHolder.icon_img.setImageDrawable(data.get(position).getIconD());
        // The margin depends on the total count, not just the position: with 7 entries, positions
        // 4, 5 and 6 get the 20-pixel gap, while with 9 entries positions 5, 6 and 7 do.
        if(distance(position,data.size())==1){
            //设置间距
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(0,20,0,0);
            viewHolder.icon_margin.setLayoutParams(layoutParam);
        }else{
            // Recycled holders keep their old LayoutParams, so items that need no gap must be
            // reset to a zero margin explicitly.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(0,00,0,0);
            viewHolder.icon_margin.setLayoutParams(layoutParam);
        }
        // Runs for every item because it paints ll_color as a side effect. When it returns 1, the
        // height already in the layout params becomes twice that height plus one, e.g. 50 becomes
        // 101.
        if(bigOrSmall(position,data.size(),viewHolder.ll_color)==1){
            ViewGroup.LayoutParams lp=viewHolder.ll_color.getLayoutParams();
            lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height=lp.height*2+1;
            viewHolder.ll_color.setLayoutParams(lp);

        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Looks up the four child views once per holder, so binding only sets values on them.
     */
    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView icon_name;
        LinearLayout ll_color;
        LinearLayout icon_margin;
        ImageView icon_img;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            icon_name= itemView.findViewById(R.id.icon_name);
            icon_margin=itemView.findViewById(R.id.icon_margin);
            ll_color=itemView.findViewById(R.id.ll_color);
            icon_img=itemView.findViewById(R.id.icon_img);


            // The listener is attached once per holder. getAdapterPosition is read at click time,
            // so the id comes from whichever entry is bound when the tap happens.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // User type 20 goes to startgroupActivity; every other user type goes to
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


    //判断该位置是否需要上边距，返回1表示需要
    public int distance(int i,int count){
        // Fixed table per list size. Sizes below 7 or above 18 never get a top margin. Example:
        // with 13 entries, positions 5, 6, 7, 9, 10 and 11 return 1, and all others return 0.
        switch (count){
            case 7:
                if(i==4||i==5||i==6){
                    return 1;
                }else {
                    return 0;
                }
            case 8:
                if(i==4||i==5||i==6){
                    return 1;
                }else {
                    return 0;
                }
            case 9:
                if(i==7||i==5||i==6){
                    return 1;
                }else {
                    return 0;
                }
            case 10:
                if(i==7||i==5||i==6){
                    return 1;
                }else {
                    return 0;
                }
            case 11:
                if(i==7||i==8||i==6){
                    return 1;
                }else {
                    return 0;
                }
            case 12:
                if(i==7||i==8||i==6){
                    return 1;
                }else {
                    return 0;
                }
            case 13:
                if(i==7||i==5||i==6||i==9||i==10||i==11){
                    return 1;
                }else {
                    return 0;
                }
            case 14:
                if(i==7||i==5||i==6||i==12||i==10||i==11){
                    return 1;
                }else {
                    return 0;
                }
            case 15:
                if(i==7||i==5||i==6||i==12||i==10||i==11){
                    return 1;
                }else {
                    return 0;
                }
            case 16:
                if(i==7||i==8||i==6||i==12||i==13||i==11){
                    return 1;
                }else {
                    return 0;
                }
            case 17:
                if(i==7||i==8||i==6||i==12||i==13||i==14){
                    return 1;
                }else {
                    return 0;
                }
            case 18:
                if(i==7||i==8||i==6||i==12||i==13||i==14){
                    return 1;
                }else {
                    return 0;
                }
            default:
                return 0;
        }
    }
    /**
     * Single place where bigOrSmall applies a background colour to the target view.
     */
    public void setColor(View view,int color){
        view.setBackgroundColor(color);
    }
    //设置背景色，返回1表示该项需要加高
    public int bigOrSmall(int i,int count,View view){
        // Gives two results per call: it sets the view's background and returns 1 if the item
        // should be doubled in height. Sizes 1 to 6 use colour (80,165,221) throughout. Sizes 7 to
        // 12 switch to (245,195,72) past a size-dependent position. Sizes 13 to 18 use three bands
        // that return to the first colour. Any other size gets (230,230,230) and no doubling.
        switch (count){
            case 1:
                setColor(view,Color.argb(255,80,165,221));
                return 1;
            case 2:
                setColor(view,Color.argb(255,80,165,221));
                return 1;
            case 3:
                setColor(view,Color.argb(255,80,165,221));
                return 1;
            case 4:
                setColor(view,Color.argb(255,80,165,221));
                // With 4 entries, only positions 0 and 1 are doubled; with 5 entries, only
                // position 0.
                if(i==0||i==1){
                    return 1;
                }else {
                    return 0;
                }
            case 5:
                setColor(view,Color.argb(255,80,165,221));
                if(i==0){
                    return 1;
                }else {
                    return 0;
                }
            case 6:
                setColor(view,Color.argb(255,80,165,221));
                return 0;

            case 7:
                // For 7 and 8 entries, positions 4 and up take the second colour; for 7 entries,
                // every position except 2 and 3 is doubled.
                if(i>3){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==2||i==3){
                    return 0;
                }else {
                    return 1;
                }

            case 8:
                if(i>3){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==0||i==1||i==4||i==5){
                    return 1;
                }else {
                    return 0;
                }

            case 9:
                if(i>4){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==0||i==5||i==6){
                    return 1;
                }else {
                    return 0;
                }

            case 10:
                if(i>4){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==0||i==5){
                    return 1;
                }else {
                    return 0;
                }

            case 11:
                if(i>5){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==6){
                    return 1;
                }else {
                    return 0;
                }
            case 12:
                if(i>5){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                return 0;

            case 13:
                // Three bands: for 13 entries, positions 0–4 take the first colour, 5–8 the second
                // and 9–12 the first again. Positions 0, 5, 6, 9 and 10 are doubled.
                if(i<5){
                    setColor(view,Color.argb(255,80,165,221));
                }else  if(i<9){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==0||i==5||i==6||i==9||i==10){
                    return 1;
                }else {
                    return 0;
                }
            case 14:
                // For 14 entries the bands are 0–4, 5–9 and 10–13, with positions 0, 5, 10 and 11
                // doubled.
                if(i<5){
                    setColor(view,Color.argb(255,80,165,221));
                }else  if(i<10){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==0||i==5||i==10||i==11){
                    return 1;
                }else {
                    return 0;
                }
            case 15:
                if(i<5){
                    setColor(view,Color.argb(255,80,165,221));
                }else  if(i<10){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==0||i==5||i==10){
                    return 1;
                }else {
                    return 0;
                }
            case 16:
                // For 16 to 18 entries the first band widens to positions 0–5. The second band
                // ends before 11 for 16 entries and before 12 for 17 and 18 entries.
                if(i<6){
                    setColor(view,Color.argb(255,80,165,221));
                }else  if(i<11){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==6||i==11){
                    return 1;
                }else {
                    return 0;
                }
            case 17:
                if(i<6){
                    setColor(view,Color.argb(255,80,165,221));
                }else  if(i<12){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                if(i==12){
                    return 1;
                }else {
                    return 0;
                }

            case 18:
                if(i<6){
                    setColor(view,Color.argb(255,80,165,221));
                }else  if(i<12){
                    setColor(view,Color.argb(255,245,195,72));
                }else {
                    setColor(view,Color.argb(255,80,165,221));
                }
                return 0;
            // Counts outside 1–18, including 0, fall here, so the view is still repainted and
            // never doubled.
            default:
                setColor(view,Color.argb(255,230,230,230));
                return 0;
        }
    }

}
