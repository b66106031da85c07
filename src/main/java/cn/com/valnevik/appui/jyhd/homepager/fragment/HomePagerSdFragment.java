/*
 * Builds the home screen: a header carousel with a logo, four shortcut panels, and a vertical
 * RecyclerView of button groups whose data depends on the user type. onCreateView inflates the
 * layout, then onActivityCreated wires the views through viewTitle and viewInit. onResume and
 * pull-to-refresh both call refresh, which requests permissions over HTTP and, on success, reloads
 * the button data into anAdapter and stops the spinner. refreshLayout and anAdapter are shared
 * between viewInit and refresh, so viewInit must run before onResume touches refreshLayout.
 */
package cn.com.valnevik.appui.jyhd.homepager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.homepager.activity.ContactlistActivity;
import cn.com.valnevik.appui.jyhd.homepager.adapter.HomePagerAnAdapter;
import cn.com.valnevik.appui.jyhd.homepager.utils.ButtonDataUtils;
import cn.com.valnevik.appui.jyhd.homepager.utils.CarouselFigureUtils;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 主页分花(ShuntingDuct)
 */
public class HomePagerSdFragment extends Fragment implements View.OnClickListener {
    private ViewPager mRollViewPager;
    //适配器
    private HomePagerAnAdapter anAdapter;
    //主干道
    private RecyclerView home_trunk;
    //通知公告
    private LinearLayout tongzhigonggao;
    //微网站
    private LinearLayout weiwangzhan;
    //通讯录
    private LinearLayout tongxunlu;
    //我的考勤
    private LinearLayout wodekaoqin;
    /**
     * Bound to the main looper, so work posted from the refresh listener runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    //刷新
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_pager_sd,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both helpers call getView(), which is only non-null once onCreateView has returned the
        // inflated layout; this also runs before onResume, which relies on refreshLayout set in
        // viewInit.
        viewTitle();
        viewInit();
    }

    /**
     * 初始化
     */
    private void viewInit() {
        TextView textView = getView().findViewById(R.id.home_page_title);
        textView.setText(UserInfoUtils.getInstance().getUserKgName());
        tongzhigonggao = getView().findViewById(R.id.tongzhigonggao);
        weiwangzhan = getView().findViewById(R.id.weiwangzhan);
        tongxunlu = getView().findViewById(R.id.tongxunlu);
        wodekaoqin = getView().findViewById(R.id.wodekaoqin);
        refreshLayout = getView().findViewById(R.id.refresh);
        // Uses the same theme title color resource as the title bar in viewTitle, so the spinner
        // matches the header.
        refreshLayout.setColorSchemeColors(
                getActivity().getResources().getColor
                        (ChangeThemeColorUtils.getInstance().getTitleColor()));
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Posting defers refresh until after the listener returns instead of
                        // running it inside the swipe callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                }
        );
        wodekaoqin.setOnClickListener(this);
        tongxunlu.setOnClickListener(this);
        weiwangzhan.setOnClickListener(this);
        tongzhigonggao.setOnClickListener(this);
        //微网站
        if (UserInfoUtils.getInstance().getUserType() == 20) {
            weiwangzhan.setVisibility(View.GONE);
        }

        home_trunk = getView().findViewById(R.id.home_trunk);
        home_trunk.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        home_trunk.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (UserInfoUtils.getInstance().getUserType() == 20) {
            // The adapter is kept in anAdapter so that refresh can later swap its data with
            // setData instead of building a new list.
            home_trunk.setAdapter(anAdapter = new HomePagerAnAdapter(getActivity(),
                    ButtonDataUtils.getInstance().addAnGroup()));
        } else {
            home_trunk.setAdapter(anAdapter = new HomePagerAnAdapter(getActivity(),
                    ButtonDataUtils.getInstance().addAnTeacher()));
        }
    }

    /**
     * 主页标题
     */
    private void viewTitle() {
        mRollViewPager = getView().findViewById(R.id.rollPager);
        CarouselFigureUtils carouselFigureUtils = new CarouselFigureUtils(getActivity());
        carouselFigureUtils.startPlaying(mRollViewPager);
        carouselFigureUtils.setTitle((ImageView) getView().findViewById(R.id.home_img));
        carouselFigureUtils.setTitleColor((RelativeLayout) getView().findViewById(R.id.title_bar));
    }

    @Override
    public void onClick(View view) {

        // Each panel is compared by identity against the stored views; three pass a fixed index to
        // startTeacherActivity (3, 0 and 1), while the contact list is started directly.
        if (view == wodekaoqin) {
            //我的考勤
            ButtonDataUtils.getInstance().startTeacherActivity(getActivity(),3);
        }

        if (view == tongxunlu) {
            //通讯录
            startActivity(new Intent(getActivity(), ContactlistActivity.class));
        }

        if (view == tongzhigonggao) {
            //通知公告
            ButtonDataUtils.getInstance().startTeacherActivity(getActivity(),0);

        }

        if (view == weiwangzhan) {
            //微网站
            ButtonDataUtils.getInstance().startTeacherActivity(getActivity(),1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the spinner on every return to this screen; both refresh callbacks clear it when
        // the request finishes.
        if (!refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(true);
        }
        refresh();
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // On success, addPermissionView runs first, then the button data is rebuilt for the
        // current user type; if anAdapter is null a new adapter is only assigned to the field,
        // otherwise setData replaces the data of the one already on home_trunk.
        PermissionUtils.getInstance().getHttpPermission(
                new PermissionUtils.Permission() {
                    @Override
                    public void onSuccess() {
                        PermissionUtils.getInstance().addPermissionView();

                        if (UserInfoUtils.getInstance().getUserType() == 20) {
                            if (anAdapter == null) {
                                anAdapter = new HomePagerAnAdapter(getActivity(),
                                        ButtonDataUtils.getInstance().addAnGroup());
                            } else {
                                anAdapter.setData(ButtonDataUtils.getInstance().addAnGroup());
                            }
                        } else {
                            if (anAdapter == null) {
                                anAdapter = new HomePagerAnAdapter(getActivity(),
                                        ButtonDataUtils.getInstance().addAnTeacher());
                            } else {
                                anAdapter.setData(ButtonDataUtils.getInstance().addAnTeacher());
                            }
                        }

                        // Both callbacks check isRefreshing first, so a refresh started from code
                        // without a swipe leaves the spinner state unchanged.
                        if (refreshLayout.isRefreshing()){
                            refreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        if (refreshLayout.isRefreshing()){
                            refreshLayout.setRefreshing(false);
                        }
                        // The received message is shown with a fixed suffix appended.
                        ToastUtils.getInstance().show(msg+"获取权限失败");
                    }
                }
        );
    }

}
