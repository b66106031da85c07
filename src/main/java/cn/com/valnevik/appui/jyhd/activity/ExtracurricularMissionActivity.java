package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ExtracurricularMissionAdapter;
import cn.com.valnevik.appui.jyhd.base.ExtracurricularMissionList;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * Lists the extracurricular tasks of the current class. Pull-to-refresh reloads the first page,
 * and scrolling to the end appends the next page, fetched by offset and last article id.
 */
public class ExtracurricularMissionActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView class_select;
    private List<String> list = new ArrayList<>();
    private RelativeLayout relative_kongzhiye, relative_meiwang;
    private RecyclerView recy_zy;
    private ExtracurricularMissionAdapter adapter;
    private int rindex = 0;
    private int articleId = 0;
    private LinearLayoutManager layoutManager;
    private ExtracurricularMissionList missionList;
    private FloatingActionButton actionButton;
    private SwipeRefreshLayout mission_swipe_layout;
    /**
     * Both pull-to-refresh and load-more wait this long, in milliseconds, before sending the
     * request.
     */
    private final long delayMillis = 3000; //数据请求延时的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extracurricular_mission);
        viewInit();

    }

    private void viewInit() {
        class_select = findViewById(R.id.class_select);
        recy_zy = findViewById(R.id.recy_zy);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

        actionButton = findViewById(R.id.floating_zy);
        actionButton.setRippleColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        ColorStateList rippleColors = new ColorStateList(new int[][]{new int[]{}},
                new int[]{getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor())});
        actionButton.setBackgroundTintList(rippleColors);

        //空白页
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        //网络出现问题页面
        relative_meiwang = findViewById(R.id.relative_meiwang);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ExtracurricularMissionAdapter(R.layout.extracurricular_mission_itme, null);
        recy_zy.setLayoutManager(layoutManager);
        recy_zy.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExtracurricularMissionList.ArticleListBean base = (ExtracurricularMissionList.ArticleListBean) adapter.getData().get(position);
                // Media type 4 opens the native viewer with the whole bean passed as an extra. Any
                // other type loads its content as a path appended to Connector.URL.
                if (base.getMediaType() == 4) {
                    startActivity(new Intent(ExtracurricularMissionActivity.this, BrowseHomeworkActivity.class).putExtra("ZY", base));
                } else {
                    startActivity(new Intent(ExtracurricularMissionActivity.this, FunctionWebViewActivity.class).putExtra("TITLE", "课外任务查看").putExtra("URL", Connector.URL + base.getContent()));
                }
            }
        });

        PopupWindowUtils.getInstance().setClickListener(this);//设置弹出框的点击监听
        class_select.setOnClickListener(this);//设置点击监听
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
        // The callbacks use mission_swipe_layout, which is assigned below. They only work if they
        // arrive after viewInit has returned.
        http(0, 0);

        mission_swipe_layout = findViewById(R.id.mission_swipe_layout);
        // 顶部刷新的样式
        mission_swipe_layout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 下拉刷新
        mission_swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays up for the full delay. It is then hidden as soon as the
                // request is sent, not when the data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        http(0, 0);
                        mission_swipe_layout.setRefreshing(false);
                    }
                }, delayMillis);
            }

        });

        //上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recy_zy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no items there is no last id to page from, so no request is made.
                        if (adapter.getData().size() > 0) {
                            // The offset is the current item count, and the cursor is the id of
                            // the last loaded item. For example, 20 items ending at id 531 gives
                            // http(20, 531).
                            http(adapter.getData().size(), adapter.getData().get(adapter.getData().size() - 1).getArticleId());
                        }
                    }
                }, delayMillis);

            }
        }, recy_zy);
    }

    /*
     获取网络请求数据
     */
    public void http(int rindex, int articleId) {
        // Placeholder order is kindergarten id, class id, offset, last article id. The class id is
        // read on every call, so a reload after picking a class uses the new one.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.CMSHOMEWORKLIST, UserInfoUtils.getInstance().getUserKgId(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(), rindex, articleId),
                ExtracurricularMissionList.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int code) {
                        missionList = (ExtracurricularMissionList) result;
                        if (missionList.getStatus().equals("ok")) {
                            // On the first page an empty result clears the list. On any page it
                            // marks the end, so load-more stops.
                            if (missionList.getArticleList().size() == 0) {//没有数据
                                if (rindex == 0) {
                                    adapter.setNewData(missionList.getArticleList());
                                }
                                adapter.loadMoreEnd();
                            } else {//有数据
                                // rindex here is the parameter, not the field. 0 replaces the list
                                // and anything else appends.
                                if (rindex == 0) {
                                    adapter.setNewData(missionList.getArticleList());
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.addData(missionList.getArticleList());
                                    adapter.loadMoreComplete();
                                }
                            }
                            // The list goes first when it has items and the empty page goes first
                            // when it has none. On the first page both failure callbacks put the
                            // network page first.
                            if (adapter.getData().size() > 0) {
                                SystemUtils.getInstance().setEmptyPage(mission_swipe_layout, relative_meiwang, relative_kongzhiye);
                            } else {
                                SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, mission_swipe_layout);
                            }
                        } else {
                            ToastUtils.getInstance().show(missionList.getDescription().toString());
                            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, mission_swipe_layout);
                        }
                        // The progress dialog is dismissed in all three outcomes.
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        ToastUtils.getInstance().show("错误提示：" + code);
                        if (rindex == 0) {
                            SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, mission_swipe_layout);
                        } else {
                            adapter.loadMoreFail();
                        }
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException ioe) {
                        ToastUtils.getInstance().show("网络出现问题");
                        if (rindex == 0) {
                            SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, mission_swipe_layout);
                        } else {
                            adapter.loadMoreFail();
                        }
                        MyProgressDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //弹出筛选班级的弹出框
            case R.id.class_select:
                PopupWindowUtils.getInstance().showPopupWindow(this, class_select, UserInfoUtils.getInstance().getUserClassList(), class_select);
                break;
        }
    }

    /*
     筛选班级
    */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a class from the popup reloads from the first page.
        http(0, 0);
    }

    /*
    点击FAB进入添加课外任务页面
     */
    public void addPhotoAlbum(View view) {
        startActivity(new Intent(this, AddExtracurricularMissionActivity.class).putExtra("ZY", 1));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads from the first page, so a task added in between shows
        // up. Any pages loaded further down are discarded.
        http(0, 0);

    }
}
