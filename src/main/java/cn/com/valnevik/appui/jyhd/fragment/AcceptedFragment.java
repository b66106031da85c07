/*
 * Shows received notifications in a pull-to-refresh RecyclerView: the first batch loads when the
 * activity is created, further batches are appended on scroll, and onKongZhiYe switches between
 * the list and two other layouts. viewInit must run before the other methods, since it assigns the
 * adapter and views; onRefresh and onDownRefresh check for a null adapter, onKongZhiYe and
 * onLoadMoreRequested do not. Tapping an unread notification reports it as read before opening its
 * detail screen, while a read one opens directly. All fetching goes through
 * NotifiactionUtils.httpNotificationAcce.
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
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnNotifiactionListener;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.NotifiactionUtils;
import cn.com.valnevik.appui.jyhd.utils.RecycleViewDivider;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;

/**
 * 通知模块《已接收》页面
 */

public class AcceptedFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recycler_acc;
    public NotificationListAdapter adapter;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1000 * 3 = 3000 ms, applied before each load-more result is shown in onLoadMoreRequested;
     * the pull-to-refresh path uses its own 1000 ms delay instead.
     */
    private final long delayMillis = 1000 * 3;
    private LinearLayoutManager mLayoutManager;
    private int mCurrentCounter;
    private RelativeLayout relative_kongzhiye;
    private RelativeLayout relative_meiwang;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accepted_tz, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewInit();
    }

    private void viewInit() {
        swipeRefreshLayout = getView().findViewById(R.id.tz_swipe_layout);
        relative_kongzhiye = getView().findViewById(R.id.relative_kongzhiye);
        relative_meiwang = getView().findViewById(R.id.relative_meiwang);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The listener runs on the UI thread, so the Handler is bound to the main looper. A pull
        // waits 1000 ms and then requests the first batch again. Only the callback replaces the
        // list, stops the spinner and re-checks the empty state, so the spinner keeps turning if
        // no callback arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotifiactionUtils.getInstance().httpNotificationAcce(getActivity(), 1, new OnNotifiactionListener() {
                            @Override
                            public void OnNotifiactionHttpListener(List<NotificationDTO> dtoList) {
                                //把服务器获取的数据传给适配器
                                LK_LogUtil.D("ANXU", "接受通知获取成功：" + dtoList.size());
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

        // Theme 4 uses its own item layout and no divider; every other theme gets the default item
        // layout plus a divider drawn in R.color.divider. Both branches assign the adapter field,
        // which the rest of the class depends on.
        if (UserInfoUtils.getInstance().getUserTheme() == 4) {
            recycler_acc.setAdapter(adapter = new NotificationListAdapter(R.layout.notification_content_sf, null));
        } else {
            //添加分割线
            recycler_acc.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divider)));
            recycler_acc.setAdapter(adapter = new NotificationListAdapter(R.layout.notification_content, null));
        }
        // The load-more listener is bound after setAdapter so the adapter can attach to
        // recycler_acc; it calls onLoadMoreRequested when the user scrolls to the end of the list.
        adapter.setOnLoadMoreListener(AcceptedFragment.this, recycler_acc);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // The item is read back from the adapter's current data at the clicked position,
                // so it reflects any earlier update made through setData.
                final NotificationDTO dto = (NotificationDTO) baseQuickAdapter.getData().get(position);
                // true is treated as unread: the read report is sent only in this branch, and a
                // successful report sets the flag to false.
                if (dto.isMessageState() == true) {

                    MyProgressDialog.getInstance().show(getActivity().getResources().getString(R.string.shujujiazai), getActivity());
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("msgId", "" + dto.getUuid());
                    param.put("ReceiverId", "" + UserInfoUtils.getInstance().getUserID());
                    param.put("sendMethod", "1");
                    // The request sends the notification's uuid as msgId, the current user's ID as
                    // ReceiverId and sendMethod fixed to "1"; the progress dialog shown above is
                    // dismissed in each of the three callbacks.
                    LK_OkHttpUtil.getOkHttpUtil().post(Connector.APPREADMESSAGE, param, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                        @Override
                        public void onSuccess(Object o, int i) {
                            PostOkDTO ok = (PostOkDTO) o;
                            if (ok.getStatus().equals("ok")) {
                                //将该条消息改为已读状态
                                dto.setMessageState(false);

                                adapter.setData(position, dto);
                                //本地保存的未读消息数减一
                                AccessInfo.getInstance().saveInfo("NOTNOTICE", UserInfoUtils.getInstance().getUserNotReadNum() - 1);
                            } else {
                                ToastUtils.getInstance().show(ok.getDescription().toString());
                            }
                            // The detail screen opens after any successful response, even when the
                            // status is not ok and the item stays unread; onError and onFailure
                            // only show a message and do not navigate.
                            MyProgressDialog.getInstance().dismiss();
                            Intent intent = new Intent(getActivity(), NoticeExamineActivity.class);
                            intent.putExtra("NOTICEEXAMINE", dto);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int i, Exception e) {
                            ToastUtils.getInstance().show("错误提示：" + i);
                            MyProgressDialog.getInstance().dismiss();
                        }

                        @Override
                        public void onFailure(IOException e) {
                            ToastUtils.getInstance().show("网络出现问题");
                            MyProgressDialog.getInstance().dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), NoticeExamineActivity.class);
                    intent.putExtra("NOTICEEXAMINE", dto);
                    startActivity(intent);
                }

            }

        });
        mCurrentCounter = adapter.getData().size();
        onDownRefresh();
    }


    //刷新新的数据
    public void onRefresh(NotificationDTO dto) {
        // New notifications go in at position 0 so they appear on top; the null check makes a call
        // that comes before viewInit has created the adapter do nothing.
        if (adapter != null) {
            adapter.add(0, dto);
        }
    }

    //下拉刷新，加载数据
    public void onDownRefresh() {
        if (adapter != null) {
            NotifiactionUtils.getInstance().httpNotificationAcce(getActivity(), 1, new OnNotifiactionListener() {
                @Override
                public void OnNotifiactionHttpListener(List<NotificationDTO> dtoList) {
                    adapter.setNewData(dtoList);
                    onKongZhiYe();
                }
            });
            // Runs independently of the callback, so the empty-state layout is set from the
            // adapter's current contents even if no response comes back.
            onKongZhiYe();
        }

    }

    public void onKongZhiYe() {
        // With at least one item the list container is passed first to setEmptyPage, otherwise the
        // two other layouts are passed first; the argument order is the only difference between
        // the branches.
        if (adapter.getData().size() > 0) {
            SystemUtils.getInstance().setEmptyPage(swipeRefreshLayout, relative_kongzhiye, relative_meiwang);
        } else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, swipeRefreshLayout);

        }
    }

    @Override
    public void onLoadMoreRequested() {
        //上拉加载
        NotifiactionUtils.getInstance().httpNotificationAcce(getActivity(), adapter.getData().size() + 1, new OnNotifiactionListener() {
            @Override
            public void OnNotifiactionHttpListener(final List<NotificationDTO> dtoList) {
                // A null result and an empty one are handled alike: loadMoreEnd is called so no
                // further load is triggered. A non-empty result is appended, and loadMoreComplete
                // re-arms loading for the next scroll. Each outcome is posted on recycler_acc with
                // the 3000 ms delay.
                if (dtoList != null) {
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
                } else {
                    recycler_acc.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadMoreEnd();
                        }
                    }, delayMillis);
                }

            }
        });
    }
}
