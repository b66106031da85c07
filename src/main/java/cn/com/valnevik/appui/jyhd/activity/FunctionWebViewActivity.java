/*
 * Shows a server page from the URL extra in an in-app WebView with JavaScript and DOM storage
 * turned on. Back, whether from the title bar or the system key, first steps back through the page
 * history when pageBack is set and history exists; otherwise it closes the screen.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 网页功能页：在本页打开服务端的网页（URL），标题为 TITLE。
 * 园所网站、资讯、微课（IF_INTRODUCE 为 1）和报名录取（isClassRoom）是可以逐页浏览的网站，
 * 返回时先回到上一页；其他页面（统计、任务、食谱表）返回即关闭。
 */
public class FunctionWebViewActivity extends BaseActivity {
    private WebView web_function;
    private boolean pageBack;// 返回时是否先回到网页的上一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_web_view);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("TITLE"));
        pageBack = getIntent().getIntExtra("IF_INTRODUCE", 0) == 1 || getIntent().getBooleanExtra("isClassRoom", false);

        web_function = findViewById(R.id.web_function);
        web_function.getSettings().setJavaScriptEnabled(true);
        web_function.getSettings().setDomStorageEnabled(true);
        web_function.setWebViewClient(new WebViewClient());// 链接在本页打开
        web_function.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void back(View view) {
        // Sends the title-bar button through onBackPressed, so both back paths behave the same
        // way.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (pageBack && web_function.canGoBack()) {
            web_function.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView when the screen closes, before the activity itself is torn down.
        web_function.destroy();
        super.onDestroy();
    }
}
