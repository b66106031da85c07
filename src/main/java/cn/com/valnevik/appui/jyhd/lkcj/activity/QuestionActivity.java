/*
 * Static help screen: it shows a fixed layout, tints the title bar with the current theme color
 * and closes on the back button; nothing is loaded or returned.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 晨检常见问题
 */
public class QuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_question);
        // getColor takes the color resource id that the theme utility returns.
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        findViewById(R.id.backToTemp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
