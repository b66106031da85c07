/*
 * Displays the notification list returned by NotifiactionUtils.httpNotificationSent, with
 * pull-to-refresh, paged loading and a switch between the list and two empty-state layouts.
 * onCreateView only inflates; onActivityCreated then calls viewInit, which finds the views through
 * getView(), installs the refresh and load-more listeners, builds the adapter and ends with
 * onDownRefresh to load the first page. Refresh and the first load request with argument 1 and
 * replace the adapter data, while load-more passes the current item count plus one and appends.
 * Each time the data is replaced, onKongZhiYe decides whether the list or the empty-state views
 * are shown.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.NoticeExamineActivity;
import cn.com.valnevik.appui.jyhd.adapter.NotificationListAdapter;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.interfaces.OnNotifiactionListener;
import cn.com.valnevik.appui.jyhd.utils.NotifiactionUtils;
import cn.com.valnevik.appui.jyhd.utils.RecycleViewDivider;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;

public class SentFragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycler_acc;
    private RelativeLayout relative_kongzhiye;
    private RelativeLayout relative_meiwang;

    private LinearLayoutManager mLayoutManager;
    private NotificationListAdapter adapter;
    private int mCurrentCounter;
    /**
     * Delay in milliseconds before a load-more result is applied to the adapter, so the loading
     * footer stays visible for 3 seconds.
     */
    private final long delayMillis = 3000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No view lookups here; they happen in onActivityCreated, when getView() returns this
        // inflated layout.
        return inflater.inflate(R.layout.accepted_tz, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewInit depends on getView(), so it runs only after the view exists.
        viewInit();
    }

    /**
     * 组件初始化
     */
    private void viewInit() {
        /**组件设置*/
        swipeRefreshLayout = getView().findViewById(R.id.tz_swipe_layout);
        relative_kongzhiye = getView().findViewById(R.id.relative_kongzhiye);
        relative_meiwang = getView().findViewById(R.id.relative_meiwang);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh request starts 1000 ms after the pull gesture; the spinner keeps
                // turning until the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                                NotifiactionUtils.getInstance().httpNotificationSent(getActivity(), 1, new OnNotifiactionListener() {
                                    @Override
                                    public void OnNotifiactionHttpListener(List<NotificationDTO> dtoList) {
                                        LK_LogUtil.D("LOGTAG", "发送通知获取成功：" + dtoList.size());
                                        // Replaces all loaded items with the first page, stops the
                                        // spinner and then re-checks the empty state.
                                        adapter.setNewData(dtoList);
                                        swipeRefreshLayout.setRefreshing(false);
                                        onKongZhiYe();
                                    }
                                });
                    }
                }, 1000);
            }
        });

        recycler_acc = getView().findViewById(R.id.list_notification_message_accepted);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_acc.setLayoutManager(mLayoutManager);
        // Theme 4 uses the notification_content_sf item layout without a divider; every other
        // theme adds a RecycleViewDivider in the divider color and uses notification_content.
        if (UserInfoUtils.getInstance().getUserTheme() == 4) {
            recycler_acc.setAdapter(adapter = new NotificationListAdapter(R.layout.notification_content_sf, null));
        } else {
            recycler_acc.addItemDecoration(new RecycleViewDivider(getActivity(),0,2,getResources().getColor(R.color.divider)));
            recycler_acc.setAdapter(adapter = new NotificationListAdapter(R.layout.notification_content, null));
        }

        adapter.openLoadAnimation(2);
        // With isFirstOnly(false) the item animation runs each time an item comes into view, not
        // only the first time.
        adapter.isFirstOnly(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped item's NotificationDTO is passed whole under "NOTICEEXAMINE".
                NotificationDTO dto = (NotificationDTO) baseQuickAdapter.getData().get(i);
                Intent intent = new Intent(getActivity(), NoticeExamineActivity.class);
                intent.putExtra("NOTICEEXAMINE", dto);
                startActivity(intent);
            }
        });
        mCurrentCounter = adapter.getData().size();//设置初始条目数
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The argument is the current item count plus one: with 10 items loaded the
                // request passes 11, while a refresh always passes 1.
                NotifiactionUtils.getInstance().httpNotificationSent(getActivity(), adapter.getData().size() + 1, new OnNotifiactionListener() {
                    @Override
                    public void OnNotifiactionHttpListener(final List<NotificationDTO> dtoList) {
                        // A null or empty result ends paging with loadMoreEnd; a non-empty one is
                        // appended and loadMoreComplete lets the next request fire. Every branch
                        // waits delayMillis first.
                        if (dtoList == null) {
                            recycler_acc.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.loadMoreEnd();
                                }
                            }, delayMillis);
                        } else {
                            if (dtoList.size() > 0) {
                                recycler_acc.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.addData(dtoList);
                                        adapter.loadMoreComplete();
                                    }
                                }, delayMillis);
                            } else {
                                recycler_acc.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.loadMoreEnd();
                                    }
                                }, delayMillis);
                            }
                        }
                    }
                });
            }
        }, recycler_acc);
        // Called while the adapter is still empty, so load-more is not offered until the items
        // fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        onDownRefresh();
    }

    /**
     * 网络初始化
     */
    public void onDownRefresh() {
        // The adapter exists only after viewInit, so a call made earlier from outside does
        // nothing.
        if (adapter != null){
            NotifiactionUtils.getInstance().httpNotificationSent(getActivity(), 1, new OnNotifiactionListener() {
                @Override
                public void OnNotifiactionHttpListener(List<NotificationDTO> dtoList) {
                    LK_LogUtil.D("LOGTAG", "发送通知获取成功：" + dtoList.size());
                    // Replaces the list with the first page; unlike the pull-to-refresh path, no
                    // spinner is stopped here.
                    adapter.setNewData(dtoList);
                    onKongZhiYe();
                }
            });
            // Runs right after the request is issued, using whatever the adapter holds at that
            // moment (empty on the first load); the callback then checks again with the new data.
            onKongZhiYe();
        }
    }

    /**
     * 空列表组件控制
     */
    public void onKongZhiYe(){
        // setEmptyPage gets the same three views in either case, but the order differs: the
        // refresh layout comes first when there are items, the first empty-state layout first when
        // there are none.
        if (adapter.getData().size()>0){
            SystemUtils.getInstance().setEmptyPage(swipeRefreshLayout,relative_kongzhiye,relative_meiwang);
        }else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,swipeRefreshLayout);
        }
    }
}
