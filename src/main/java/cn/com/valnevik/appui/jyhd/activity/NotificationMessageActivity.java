/*
 * Hosts the notice screen. It inflates the layout and tints the title bar with the theme's title
 * color. On first creation it places one NoticeFragment into notice_container.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.fragment.NoticeFragment;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 通知（首页“通知”按钮、点推送通知栏打开）：已接收、已发送两页
 */
public class NotificationMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_message);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // After a recreation the fragment manager restores the existing NoticeFragment itself, so
        // adding another here would stack a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.notice_container, new NoticeFragment()).commit();
        }
    }
}
