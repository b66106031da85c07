/*
 * Binds a RecyclerView of scoring rows from list1, where position 0 and rows with parent id 0 are
 * headers and every other row is an item scored either by minus/plus buttons or by picking one
 * option from a GridView filled from list2. Each item row is keyed by its bean's index field in
 * two shared maps: map holds the chosen option position (or, for button rows, the integer score)
 * with -1 meaning nothing chosen, and map_Score holds the float score. Every score change rewrites
 * both maps and hands them to the OnDataListener, and option picks also rebind the whole list so
 * row backgrounds follow map.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.lkxj.bean.CreatType;
import cn.com.valnevik.appui.lkxj.bean.JieguoType;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 详情的适配器
 */
public class XJ_DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM = 1;
    public OnRecyclerViewItemClickListener onItemClickListener;
    public OnRecyclerViewLongItemClickListener onLongItemClickListener;
    public OnDataListener mDataListener;
    /**
     * Static, so the value passed to the most recently constructed adapter is seen by all
     * instances; the constructor uses it to count the non-header rows.
     */
    public static int TOTAL_HEAD;
    List<CreatType.RerurnValueBean> list1;
    List<JieguoType.RerurnValueBean> list2;
    private Activity activity;
    /**
     * Unselected option icons, indexed by the option's position in list2; a selected option shows
     * lkxj_btn_radio_y instead.
     */
    private int[] leftDrawables = {R.drawable.lkxj_btn_radio_nomal_a, R.drawable.lkxj_btn_radio_nomal_b, R.drawable.lkxj_btn_radio_nomal_c,
            R.drawable.lkxj_btn_radio_nomal_d, R.drawable.lkxj_btn_radio_nomal_e};

    /**
     * Per item index: -1 for no answer, otherwise the picked option position in list2 or, for
     * button-scored rows, the score cast to int; any value other than -1 turns the row background
     * grey.
     */
    HashMap<Integer, Integer> map = new HashMap<>();
    /**
     * Per item index: the current score, 0 until set; button rows display and step this value.
     */
    HashMap<Integer, Float> map_Score = new HashMap<>();

    public XJ_DetailAdapter(List<CreatType.RerurnValueBean> list1, List<JieguoType.RerurnValueBean> list2, int TOTAL_HEAD, OnDataListener listener, Activity activity) {
        this.list1 = list1;
        this.list2 = list2;
        mDataListener = listener;
        this.activity = activity;
        this.TOTAL_HEAD = TOTAL_HEAD;
        // Seeds keys 1 to list1.size()-TOTAL_HEAD, e.g. 12 rows with 2 headers gives keys 1..10,
        // so bind and click code can unbox values for those keys.
        for (int i = 1; i <= list1.size()-TOTAL_HEAD;i++){
            map.put(i,-1);//key从1开始
            map_Score.put(i, 0f);
        }
    }

    //根据position返回类型(重写，在后面onCreateViewHolder(ViewGroup viewGroup,int viewType)会根据不同类型，返回不同的View)
    //position是int类型数据，getItemViewType方法也是可重写方法
    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header whatever its parent id; other rows are headers only when their
        // parent id is 0.
        if (position != 0 && list1.get(position).getParentId()!=0) {//如果position是0的话就是头部的数据
            //当通过判断返回1时，在onCreateViewHolder(ViewGroup viewGroup,int viewType)会根据不同类型，返回不同的View
            return TYPE_ITEM;
        } else {
            //当通过判断返回0时，在onCreateViewHolder(ViewGroup viewGroup,int viewType)会根据不同类型，返回不同的View
            return TYPE_HEAD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {//创建列表view
        //根据不同的type定义不同的item
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.head_circle_xj, viewGroup, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.head_cicle_item_xj, viewGroup, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    public void myNotify() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Log.d("onBindViewHolder---- ","位置：" + i);
        if (getItemViewType(i) == TYPE_HEAD) {//主页的type
            final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            Drawable drawable1;
            // 04 is an octal literal equal to 4; that theme gets its own left marker drawable.
            if(UserInfoUtils.getInstance().getUserTheme() == 04) {
                drawable1= activity.getResources().getDrawable(R.drawable.lkxj_fr_left_shape);
            }else {
                drawable1 = activity.getResources().getDrawable(R.drawable.lkxj_left_shape);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first, or the marker would not show.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.mTextView.setCompoundDrawables(drawable1, null, null, null);

            holder.mTextView.setTextColor(activity.getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            holder.mTextView.setText(list1.get(i).getItName());
        } else {//巡检的任务项的type
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final int position = i;
            // Title reads e.g. "3. name （10分）" from the bean's index, name and max score.
            holder.tvTitle.setText(list1.get(position).index + ". "+ list1.get(position).getItName()  +" （" + list1.get(position).getMaxScore()+"分）");
            // A check conclusion id of 0 means the row is scored with the minus/plus stepper; any
            // other value shows the option grid.
            if (list1.get(position).getCheckConclusionId() == 0) {
                holder.gv.setVisibility(View.GONE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.zhong.setText("" + String.valueOf(map_Score.get(list1.get(position).index)));
                String cc = "(" + list1.get(position).getMinScore() + "~" + list1.get(position).getMaxScore() + ")";
                holder.fenshuji.setText(cc);

                // Listeners are reattached on every bind so they capture this row's position and
                // holder.
                holder.jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Float aFloat = map_Score.get(list1.get(position).index);
                        // Steps down by 1 only while above the minimum, e.g. score 3.0 with
                        // minimum 0 becomes 2.0, stored as 2 in map and 2.0 in map_Score, then
                        // both maps go to the listener; at 0.0 the click does nothing.
                        if (aFloat <= list1.get(position).getMinScore()) {
                            return;
                        }
                        float v1 = aFloat - 1;
                        map.put(list1.get(position).index, (int) v1);
                        map_Score.put(list1.get(position).index, v1);
                        holder.zhong.setText("" + v1);
                        mDataListener.backData(map, map_Score);
                    }
                });

                holder.jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Float aFloat = map_Score.get(list1.get(position).index);
                        // Mirror of the minus button: with maximum 10, 9.0 becomes 10.0 and a
                        // further click is ignored.
                        if (aFloat >= list1.get(position).getMaxScore()) {
                            return;
                        }
                        float v1 = aFloat + 1;
                        map.put(list1.get(position).index, (int) v1);
                        map_Score.put(list1.get(position).index, v1);
                        holder.zhong.setText("" + v1);
                        mDataListener.backData(map, map_Score);
                    }
                });
            } else {
                holder.gv.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.GONE);
                //得到选项列表的数值赋值给gridview
                holder.gv.setAdapter(new GvAdapter(list1.get(position).index, list1.get(position).getMaxScore()));
            }

            // Grey marks any row whose map entry is not -1; for stepper rows that happens once a
            // button changes the score, because map then holds the int score.
            if(map.get(list1.get(position).index) == -1) holder.llRoot.setBackgroundColor(Color.WHITE);
            else holder.llRoot.setBackgroundColor(Color.parseColor("#F6F6F6") );
        }
    }

    /**
     * Divides as floats and rounds to two decimals through a "0.00" format with US symbols, so the
     * text has a '.' that Float.valueOf can parse; division(231, 100) gives 2.31 and division(850,
     * 100) gives 8.5.
     */
    public static float division(int a, int b) {
        float num = (float) a / (float) b;
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return Float.valueOf(df.format(num));
    }

    @Override
    public int getItemCount() {
        // Headers are counted too, since they occupy positions in list1.
        return list1.size();
    }

    //设置回调监听
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener listener) {
        this.onLongItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);//将position作为参数传递给监听器
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    //头部试图
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_title);
        }
    }

    //子布局试图
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRoot;
        GridView gv;
        TextView tvTitle;
        LinearLayout ll;
        ImageView jian, jia;
        TextView zhong;
        TextView fenshuji;

        //再itemView中通过View.findviewByid找到item的id，然后通过setOnClickLisren为每个item设置监听器
        public ItemViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root);
            gv = itemView.findViewById(R.id.gv_xuanxiang);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ll = itemView.findViewById(R.id.ll);
            jian = itemView.findViewById(R.id.jian);
            zhong = itemView.findViewById(R.id.zhong);
            jia = itemView.findViewById(R.id.jia);
            fenshuji = itemView.findViewById(R.id.zudazhi);
            //设置为监听器点击某个item事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition reads the position at click time, so it stays right
                        // after moves; it can be RecyclerView.NO_POSITION while the row is being
                        // removed.
                        onItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            //设置为监听器点击长按事件
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onLongItemClickListener != null) {
                        onLongItemClickListener.onLongItemClick(view, getAdapterPosition());
                    }
                    // Returning true consumes the long press, so a plain click does not fire after
                    // it.
                    return true;
                }
            });
        }
    }

    public interface OnDataListener {
        /**
         * Receives the adapter's live maps, so later clicks keep changing what the listener holds.
         */
        void backData(HashMap<Integer, Integer> map, HashMap<Integer, Float> map_Score);
    }

    public void move(int fromPosition, int toPosition) {
        // Only notifies RecyclerView of the move; list1 itself is not reordered here.
        notifyItemMoved(fromPosition, toPosition);
    }

    public void update() {
        notifyDataSetChanged();
    }

    class GvAdapter extends BaseAdapter {
        /**
         * Item index used as the key into map and map_Score, not a grid position.
         */
        public int currentPosition;
        public int maxScore;

        public GvAdapter(int position, int maxScore) {
            Log.d("检查URL","第"+position+"道题");
            currentPosition = position;
            this.maxScore = maxScore;
        }
        @Override
        public int getCount() {
            // Every row's grid shows the whole shared list2.
            return list2.size();
        }
        @Override
        public Object getItem(int i) {
            return list2.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final HolderView holderView;
            if (convertView == null) {
                holderView = new HolderView();
                // Inflated from the application context with no parent; reused views keep their
                // HolderView in the tag to skip findViewById.
                convertView = LayoutInflater.from(DemoApplication.getContext()).inflate(R.layout.lkxj_version2_gridview_my, null);
                holderView.tv = convertView.findViewById(R.id.xjkp_tv_xuanxiang);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            // The option whose position equals the row's stored choice gets the selected icon; a
            // row holding -1 matches none.
            if (map.get(currentPosition) == position) {
                Drawable leftDrawableLast = DemoApplication.getContext().getResources().getDrawable(R.drawable.lkxj_btn_radio_y);
                leftDrawableLast.setBounds(0, 0, leftDrawableLast.getMinimumWidth(), leftDrawableLast.getMinimumHeight());
                holderView.tv.setCompoundDrawables(leftDrawableLast, null, null, null);
            } else {
                Drawable leftDrawable = DemoApplication.getContext().getResources().getDrawable(leftDrawables[position]);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                holderView.tv.setCompoundDrawables(leftDrawable, null, null, null);
            }

            holderView.tv.setText(list2.get(position).getDataDictionaryName());
            final HolderView view1 = holderView;
            holderView.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String levelCode = list2.get(position).getLevelCode();
                    // Three cases: with nothing chosen this option is selected, clicking the
                    // chosen option clears it to -1 and score 0, and clicking another option
                    // switches to it. The score is maxScore times the numeric level code over 100,
                    // e.g. max 10 and level code 85 give division(850, 100) = 8.5.
                    if (map.get(currentPosition) == -1) {
                        map.put(currentPosition, position);
                        map_Score.put(currentPosition, division(maxScore * Integer.valueOf(levelCode) ,100));

                        Drawable leftDrawableLast = DemoApplication.getContext().getResources().getDrawable(R.drawable.lkxj_btn_radio_y);
                        leftDrawableLast.setBounds(0, 0, leftDrawableLast.getMinimumWidth(), leftDrawableLast.getMinimumHeight());
                        view1.tv.setCompoundDrawables(leftDrawableLast, null, null, null);
                        // The icon is set directly for instant feedback, then the whole list is
                        // rebound so the row background and other icons follow map.
                        myNotify();

                    } else if (map.get(currentPosition) == position) {
                        map.put(currentPosition, -1);
                        map_Score.put(currentPosition, 0F);
                        Drawable leftDrawable = DemoApplication.getContext().getResources().getDrawable(leftDrawables[position]);
                        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                        view1.tv.setCompoundDrawables(leftDrawable, null, null, null);
                        myNotify();

                    } else {
                        map.put(currentPosition, position);
                        map_Score.put(currentPosition, division(maxScore * Integer.valueOf(levelCode) ,100));
                        // Rebinding recreates this row's GvAdapter, which redraws the old and new
                        // choice icons from map.
                        notifyDataSetChanged();
                    }
                    // Reached by all three branches, so the listener sees every change.
                    mDataListener.backData(map, map_Score);
                }
            });
            return convertView;
        }
    }


    private class HolderView {
        private TextView tv;
    }

}
