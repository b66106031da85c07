/*
 * About screen. After BaseActivity has applied the theme and orientation, it fills in the version
 * from DemoApplication and the company name from ChangeThemeColorUtils. The privacy statement
 * opens in another app through ACTION_VIEW.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 关于我们（设置页）：应用名、版本、服务商（按 provider）和隐私声明（在浏览器打开）。
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The title bar colour comes from the same ChangeThemeColorUtils instance that chose the
        // theme.
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        ((TextView) findViewById(R.id.about_version)).setText("版本：" + DemoApplication.getInstance().getCheckVersion(this));
        ((TextView) findViewById(R.id.about_company)).setText(ChangeThemeColorUtils.getInstance().getCompany());
        findViewById(R.id.about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at click time. If no installed app can view it, startActivity
                // throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ChangeThemeColorUtils.getInstance().getShengMing())));
            }
        });
    }
}
