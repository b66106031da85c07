/*
 * Shows a paged list of the user's activities loaded from Connector.GETACTIVITYLIST, with
 * pull-to-refresh, load-more, and a tap that opens CharacterAttendanceActivity for the chosen
 * item. Refresh, load-more and the first load all go through onDownRefresh. It takes a cursor, 0
 * for the first page and otherwise the activityId of the last loaded item, and hands the parsed
 * list to an OnHttp callback. The callback decides whether the list is replaced or appended. After
 * each response, onDownRefresh switches between the list, an empty page and a no-network page
 * through SystemUtils.setEmptyPage, passing the three views in a different order for each case.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.CharacterListAdapter;
import cn.com.valnevik.appui.jyhd.base.CharacterDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 主体班列表界面
 */
public class CharacterActivity extends BaseActivity {
    /**
     * Every load-more outcome is posted to the RecyclerView after this delay. With 3000 ms, new
     * rows or the end-of-list footer appear three seconds after the response arrives.
     */
    private final long delayMillis = 3000L;//延迟时间
    private SwipeRefreshLayout refreshLayout;//下拉刷新
    private RecyclerView view;//主体班列表
    private LinearLayoutManager mLayoutManager;//分割
    private CharacterListAdapter adapter;//主体班列表适配器
    private RelativeLayout relative_kongzhiye, relative_meiwang;//空白页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character);
        viewInit();
    }

    /*控件初始化*/
    private void viewInit() {
        refreshLayout = this.findViewById(R.id.zjb_swipe_layout);
        view = this.findViewById(R.id.recy_zjb);
        relative_kongzhiye = this.findViewById(R.id.relative_kongzhiye);
        relative_meiwang = this.findViewById(R.id.relative_meiwang);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        /*分割*/
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(mLayoutManager);
        // The adapter starts with no data. The first onDownRefresh call at the end of viewInit
        // fills it.
        adapter = new CharacterListAdapter(R.layout.character_item_layout, null);
        view.setAdapter(adapter);
        // 下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull waits 1000 ms, then requests page 0. Its callback replaces all rows with
                // setNewData and stops the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDownRefresh(0, new OnHttp() {
                            @Override
                            public void ok(List<CharacterDTO.ActivityListBean> activityList) {
                                adapter.setNewData(activityList);
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }, 1000);
            }
        });
        // SCALEIN is the item animation. isFirstOnly(false) replays it every time a row is bound,
        // not only the first time.
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // 重复执行动画
        adapter.isFirstOnly(false);
        // 点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CharacterDTO.ActivityListBean dto = (CharacterDTO.ActivityListBean) adapter.getData().get(position);
                Intent intent = new Intent(CharacterActivity.this, CharacterAttendanceActivity.class);
                // The tapped row is passed under the key CHARACTER, which
                // CharacterAttendanceActivity reads back in onCreate.
                intent.putExtra("CHARACTER", dto);
                startActivity(intent);
            }
        });
        // 上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor is the activityId of the last row, so the list must be non-empty
                // here. For example, if the last row has activityId 57, the request uses which =
                // 57.
                onDownRefresh(((CharacterDTO.ActivityListBean) adapter.getData().get(adapter.getData().size() - 1)).getActivityId(), new OnHttp() {
                    @Override
                    public void ok(final List<CharacterDTO.ActivityListBean> activityList) {
                        // A null or empty page ends load-more. A non-empty page is appended and
                        // the current load is marked complete, both after delayMillis.
                        if (activityList != null) {
                            if (activityList.size() > 0) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.addData(activityList);
                                        adapter.loadMoreComplete();
                                    }
                                }, delayMillis);
                            } else {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.loadMoreEnd();
                                    }
                                }, delayMillis);
                            }
                        } else {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.loadMoreEnd();
                                }
                            }, delayMillis);
                        }
                    }
                });
            }
        }, view);
        // This is called after the adapter is attached to the view, so load-more stays off while
        // the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        //第一次初始化列表数据
        onDownRefresh(0, new OnHttp() {
            @Override
            public void ok(List<CharacterDTO.ActivityListBean> activityList) {
                adapter.setNewData(activityList);
            }
        });
    }

    /**
     * 刷新数据请求
     */
    public void onDownRefresh(int which, final OnHttp http) {
        // No request is sent before viewInit has created the adapter, because the callbacks below
        // use it.
        if (adapter != null) {
            // The URL is built with String.format from the user name and the cursor, in that
            // order. The pattern in Connector must take its arguments in the same order.
            LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETACTIVITYLIST, DemoApplication.getInstance().getUserName(), which), CharacterDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object result, int id) {
                    CharacterDTO dto = (CharacterDTO) result;
                    if (dto.getStatus().equals("ok")) {
                        // ok() runs before the size check. After a refresh, the check therefore
                        // sees the new list. For load-more, ok() delays the append by delayMillis,
                        // so the check still sees the list as it was before the append.
                        http.ok(dto.getActivityList());
                        if (adapter.getData().size() > 0) {
                            // 判断有没有数据,有数据就显示出来
                            SystemUtils.getInstance().setEmptyPage(refreshLayout, relative_meiwang, relative_kongzhiye);
                        } else {
                            // 没有数据,就显示一个空页
                            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, refreshLayout);
                        }
                    } else {
                        // A non-ok status shows the empty page for any cursor and toasts the
                        // server's description.
                        SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, refreshLayout);
                        ToastUtils.getInstance().show(dto.getDescription().toString());
                    }
                }

                @Override
                public void onError(int status, Exception e) {
                    ToastUtils.getInstance().show("错误提示：" + status);
                    // 显示一个没有网络页
                    if (which == 0) {
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, refreshLayout);
                    } else {
                        adapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ToastUtils.getInstance().show("网络出现问题");
                    // 显示一个没有网络页
                    if (which == 0) {
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, refreshLayout);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            });
        }
    }

    /**
     * onDownRefresh invokes this callback only when the response status is "ok", and passes the
     * parsed activity list.
     */
    interface OnHttp {
        void ok(List<CharacterDTO.ActivityListBean> activityList);
    }
}
