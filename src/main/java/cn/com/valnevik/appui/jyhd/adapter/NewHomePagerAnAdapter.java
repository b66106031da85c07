/*
 * Builds a home screen from NewHomeAnsDTO items of three section kinds. Each item's anType picks
 * one: an auto-rotating advertisement pager (0), a fixed block of up to four shortcut entries (1),
 * or a four-column grid of functions drawn by a FunctionAdapter (any other value). getItemViewType
 * is the single source of the type, used both to inflate a holder and to pick how to bind it.
 * Advertisement holders share one main-thread Handler for their page timers. Shortcut taps pass
 * fixed indexes 0 to 3 to NewAnsUtils.startTeacherActivity.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.base.NewHomeAnsDTO;
import cn.com.valnevik.appui.jyhd.utils.NewAnsUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.widget.AlphaTransformer;

import java.util.List;

public class NewHomePagerAnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int ADVERTISEMENT = 0;
    public final int PUBLICFUNCTION = 1;
    public final int COMMONFUNCTION = 2;

    private Activity activity;
    private List<NewHomeAnsDTO> lists;

    public NewHomePagerAnAdapter(Activity activity, List<NewHomeAnsDTO> lists) {
        this.activity = activity;
        this.lists = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Would stay null only for a view type outside the three codes, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ADVERTISEMENT) {
            View view = LayoutInflater.from(activity).inflate(R.layout.advertisement_item, parent, false);
            holder = new AdvertisementHolder(view);
        } else if (viewType == PUBLICFUNCTION) {
            View view = LayoutInflater.from(activity).inflate(R.layout.public_function_item, parent, false);
            holder = new PublicFunctionHolder(view);
        } else if (viewType == COMMONFUNCTION) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_common_function_item, parent, false);
            holder = new CommonFunctionHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Advertisement rows bind nothing per item: the pager and its adapter are built entirely
        // in the holder's constructor.
        if (getItemViewType(position) == ADVERTISEMENT) {

        } else if (getItemViewType(position) == PUBLICFUNCTION) {
            // Slots 0 to 2 are read with get, so an item of this type must hold at least three
            // entries. The null checks only skip null entries; they do not guard against a short
            // list.
            if (lists.get(position).getList().get(0) != null) {
                ((PublicFunctionHolder) holder).icon_home_tz.setImageDrawable(lists.get(position).getList().get(0).getIconD());
                // The unread badge is shown only for a nonzero count and set to GONE otherwise, so
                // a recycled row doesn't keep an old number.
                if (UserInfoUtils.getInstance().getUserNotReadNum() != 0) {
                    ((PublicFunctionHolder) holder).num_home_tz.setText(UserInfoUtils.getInstance().getUserNotReadNum() + "");
                    ((PublicFunctionHolder) holder).num_home_tz.setVisibility(View.VISIBLE);
                } else {
                    ((PublicFunctionHolder) holder).num_home_tz.setVisibility(View.GONE);
                }
                ((PublicFunctionHolder) holder).txt_home_tz.setText(lists.get(position).getList().get(0).getIconName());
            }
            if (lists.get(position).getList().get(1) != null) {
                ((PublicFunctionHolder) holder).icon_home_function_one.setImageDrawable(lists.get(position).getList().get(1).getIconD());
                ((PublicFunctionHolder) holder).txt_home_function_one.setText(lists.get(position).getList().get(1).getIconName());
            }
            if (lists.get(position).getList().get(2) != null) {
                ((PublicFunctionHolder) holder).icon_home_function_two.setImageDrawable(lists.get(position).getList().get(2).getIconD());
                ((PublicFunctionHolder) holder).txt_home_function_two.setText(lists.get(position).getList().get(2).getIconName());
            }
            // Slot 3 is optional: with three entries, or a null fourth one, its whole block is
            // removed from layout.
            if (lists.get(position).getList().size() > 3 && lists.get(position).getList().get(3) != null) {
                ((PublicFunctionHolder) holder).icon_home_function_three.setImageDrawable(lists.get(position).getList().get(3).getIconD());
                ((PublicFunctionHolder) holder).txt_home_function_three.setText(lists.get(position).getList().get(3).getIconName());
            } else {
                ((PublicFunctionHolder) holder).home_function_three.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == COMMONFUNCTION) {
            ((CommonFunctionHolder) holder).anview.setAdapter(new FunctionAdapter(activity, lists.get(position).getList()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // anType 0 maps to ADVERTISEMENT, 1 to PUBLICFUNCTION, and any other value, e.g. 2 or 7,
        // to COMMONFUNCTION.
        return (lists.get(position).getAnType() == 0 ? ADVERTISEMENT : lists.get(position).getAnType() == 1 ? PUBLICFUNCTION : COMMONFUNCTION);
    }

    @Override
    public int getItemCount() {
        // Assumes lists is non-null; there is no null check here.
        return lists.size();
    }

    class AdvertisementHolder extends RecyclerView.ViewHolder {
        /**
         * Index of the page last reported by onPageSelected; the timer reads it to choose the next
         * page.
         */
        public int position = 0;
        public ViewPager mRollViewPager;
        public RollViewPagerAdapter adapter;


        public AdvertisementHolder(View itemView) {
            super(itemView);
            mRollViewPager = itemView.findViewById(R.id.rollPager);
            // 40 px between pages; three pages are kept alive on each side of the current one.
            mRollViewPager.setPageMargin(40);
            mRollViewPager.setOffscreenPageLimit(3);
            // The true flag draws pages in reverse order while AlphaTransformer runs during
            // scrolls.
            mRollViewPager.setPageTransformer(true, new AlphaTransformer());
            // Each advertisement holder creates and owns its own RollViewPagerAdapter.
            adapter = new RollViewPagerAdapter(activity);
            mRollViewPager.setAdapter(adapter);
            mRollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Fires for user swipes and for the timer's setCurrentItem calls alike, so the
                    // timer carries on from wherever the user left the pager.
                    position = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Started once per holder at creation; rebinding a reused holder doesn't start another
            // cycle.
            xunhuan();
        }

        // Advances the pager every 5 seconds, wrapping to the first page
        public void xunhuan() {
            // Each run posts the next one after 5000 ms on the shared main-looper Handler, so the
            // cycle repeats for as long as the Handler keeps running it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With 4 pages, position 3 equals getCount() - 1 and wraps to page 0; position
                    // 1 moves on to page 2.
                    if (adapter.getCount() - 1 == position) {
                        mRollViewPager.setCurrentItem(0);
                    } else {
                        mRollViewPager.setCurrentItem(position + 1);
                    }
                    xunhuan();
                }
            }, 5000);
        }
    }

    /**
     * Initialized when the adapter is constructed, before any holder exists, and shared by every
     * AdvertisementHolder. The main looper makes the posted page changes run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    class PublicFunctionHolder extends RecyclerView.ViewHolder {
        RelativeLayout home_tz;
        ImageView icon_home_tz, icon_home_function_one, icon_home_function_two, icon_home_function_three;
        TextView num_home_tz, txt_home_tz,txt_home_function_one,txt_home_function_two,txt_home_function_three;
        LinearLayout home_function_two, home_function_three, home_function_one;

        public PublicFunctionHolder(View itemView) {
            super(itemView);
            home_tz = itemView.findViewById(R.id.home_tz);
            icon_home_tz = itemView.findViewById(R.id.icon_home_tz);
            icon_home_function_one = itemView.findViewById(R.id.icon_home_function_one);
            icon_home_function_two = itemView.findViewById(R.id.icon_home_function_two);
            icon_home_function_three = itemView.findViewById(R.id.icon_home_function_three);
            num_home_tz = itemView.findViewById(R.id.num_home_tz);
            txt_home_tz = itemView.findViewById(R.id.txt_home_tz);
            txt_home_function_one = itemView.findViewById(R.id.txt_home_function_one);
            txt_home_function_two = itemView.findViewById(R.id.txt_home_function_two);
            txt_home_function_three = itemView.findViewById(R.id.txt_home_function_three);
            home_function_two = itemView.findViewById(R.id.home_function_two);
            home_function_three = itemView.findViewById(R.id.home_function_three);
            home_function_one = itemView.findViewById(R.id.home_function_one);
            // The four blocks pass fixed indexes 0 to 3. The index is not read from the entry
            // bound to that slot.
            home_tz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAnsUtils.getInstance().startTeacherActivity(activity, 0);
                }
            });
            home_function_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAnsUtils.getInstance().startTeacherActivity(activity, 1);
                }
            });
            home_function_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAnsUtils.getInstance().startTeacherActivity(activity, 2);
                }
            });
            home_function_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAnsUtils.getInstance().startTeacherActivity(activity, 3);
                }
            });
        }

    }

    class CommonFunctionHolder extends RecyclerView.ViewHolder {
        RecyclerView anview;

        public CommonFunctionHolder(View itemView) {
            super(itemView);
            anview = itemView.findViewById(R.id.home_ans);
            // User types 11 and 12 take the else branch. Both branches install the same
            // four-column grid with identical measuring code.
            if(UserInfoUtils.getInstance().getUserType()!=11&&UserInfoUtils.getInstance().getUserType()!=12)
            {
                // Makes the grid size to its rows. After the normal pass, it measures the first
                // view of each row of four and sums their heights plus vertical margins. It stops
                // adding once the sum reaches the normal height, then keeps the smaller of the
                // two.
                anview.setLayoutManager(new GridLayoutManager(activity, 4) {
                    @Override
                    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                        int measuredWidth = anview.getMeasuredWidth();
                        int measuredHeight = anview.getMeasuredHeight();

                        int myMeasureHeight = 0;
                        // Example: 10 items give rows starting at 0, 4 and 8. If each row view is
                        // 100 px tall with no margins and the normal pass gave 250, the sums run
                        // 100, 200, 300 and the grid ends at min(250, 300) = 250.
                        int count = state.getItemCount();
                        for (int i = 0; i < count; i++) {
                            // A view is fetched for every item, even the ones not measured, and
                            // each is handed back with recycleView so it returns to the pool.
                            View view = recycler.getViewForPosition(i);
                            if (view != null) {
                                if (myMeasureHeight < measuredHeight && i % 4 == 0) {
                                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                                    // Child specs come from the grid's own specs minus its
                                    // padding, so a cell is bounded by the full grid width rather
                                    // than one column's width.
                                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                                            getPaddingLeft() + getPaddingRight(),
                                            p.width);
                                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                                            getPaddingTop() + getPaddingBottom(),
                                            p.height);
                                    view.measure(childWidthSpec, childHeightSpec);
                                    myMeasureHeight += view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                                }
                                recycler.recycleView(view);
                            }
                        }
                        // Width is kept from the normal pass, and the height is never larger than
                        // it.
                        setMeasuredDimension(measuredWidth, Math.min(measuredHeight, myMeasureHeight));
                    }
                });
            } else {
                anview.setLayoutManager(new GridLayoutManager(activity, 4) {
                    @Override
                    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                        int measuredWidth = anview.getMeasuredWidth();
                        int measuredHeight = anview.getMeasuredHeight();

                        int myMeasureHeight = 0;
                        int count = state.getItemCount();
                        for (int i = 0; i < count; i++) {
                            View view = recycler.getViewForPosition(i);
                            if (view != null) {
                                if (myMeasureHeight < measuredHeight && i % 4 == 0) {
                                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                                            getPaddingLeft() + getPaddingRight(),
                                            p.width);
                                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                                            getPaddingTop() + getPaddingBottom(),
                                            p.height);
                                    view.measure(childWidthSpec, childHeightSpec);
                                    myMeasureHeight += view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                                }
                                recycler.recycleView(view);
                            }
                        }
                        setMeasuredDimension(measuredWidth, Math.min(measuredHeight, myMeasureHeight));
                    }
                });
            }
        }
    }
}
