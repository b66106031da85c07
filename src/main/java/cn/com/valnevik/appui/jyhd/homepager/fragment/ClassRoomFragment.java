/*
 * Embeds the course site in a WebView inside a tab of the home screen and mirrors the web history
 * in the title bar's back button. The stored address has its [UserId] and [Username] placeholders
 * filled before loading. With no address, an empty-state layout replaces the WebView. Each history
 * update and each back press recompute whether fanhui is visible, and hiddens tracks tab
 * visibility for the hosting screen.
 */
package cn.com.valnevik.appui.jyhd.homepager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * SD 主界面的“课堂”标签页：在本页打开微课网站（权限 LmsCourse_View 的地址，登录取权限时存在
 * AccessInfo "LmsCourse_View"）。网页能后退时标题栏显示返回按钮 fanhui，返回键先回网页上一页。
 */
public class ClassRoomFragment extends Fragment {
    /** 课堂页未显示（主界面返回键据此直接退到后台） */
    public boolean hiddens = true;
    /** 标题栏的返回按钮，网页有上一页时显示 */
    public View fanhui;
    private WebView web;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_class_room, container, false);
        // A freshly created view counts as shown; later show and hide changes arrive through
        // onHiddenChanged.
        hiddens = false;
        v.findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        fanhui = v.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(view);
            }
        });
        web = v.findViewById(R.id.web_class_room);
        // JavaScript has to be enabled before loadUrl, which runs later in this method.
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Called after every navigation, so the back button appears as soon as there is a
                // page to return to.
                showBack();
            }
        });
        String url = (String) AccessInfo.getInstance().queryInfo("LmsCourse_View");
        // Both null and an empty string count as no address, and the empty-state layout is shown
        // instead.
        if (url == null || url.equals("")) {
            web.setVisibility(View.GONE);
            v.findViewById(R.id.class_room_empty).setVisibility(View.VISIBLE);
        } else {
            web.loadUrl(url.replace("[UserId]", UserInfoUtils.getInstance().getUserID() + "")
                    .replace("[Username]", DemoApplication.getInstance().getUserName()));
        }
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddens = hidden;
    }

    /** 回到网页的上一页 */
    public void back(View view) {
        if (web.canGoBack()) {
            web.goBack();
        }
        showBack();
    }

    private void showBack() {
        fanhui.setVisibility(web.canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed together with the view; the next onCreateView builds a new one.
        web.destroy();
        super.onDestroyView();
    }
}
