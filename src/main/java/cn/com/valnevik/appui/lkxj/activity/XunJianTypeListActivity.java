/*
 * Sets up a screen by inflating its layout and then tinting the title bar with the theme utility's
 * title colour; viewInit must run after setContentView because it finds the bar by id.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.os.Bundle;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

public class XunJianTypeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_jian_type_list);
        viewInit();
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
    }
}
