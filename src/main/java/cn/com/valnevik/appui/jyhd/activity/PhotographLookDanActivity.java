/*
 * Shows one image full screen from the URL and TYPE extras through UserInfoUtils.setImage, and
 * closes on a double tap of the image.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.widget.photoview.PhotoView;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;

public class PhotographLookDanActivity extends BaseActivity {
    PhotoView xc_ck;
    String url="";
    /**
     * Defaults to 0 when TYPE is absent and is passed unchanged to setImage.
     */
    int type=0;
    /**
     * Time of the last tap that started a double-tap window; it starts at 0, so the first tap
     * always starts a window.
     */
    long cur;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_look_dan);
        url=getIntent().getExtras().getString("URL");
        xc_ck=findViewById(R.id.xc_ck);
        type=getIntent().getExtras().getInt("TYPE",0);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().
                getColor(ChangeThemeColorUtils.getInstance().
                        getTitleColor()));
        UserInfoUtils.getInstance().setImage(type,xc_ck,url, ImageShowType.NORMAL);
        // 300 毫秒内连续点击两次关闭
        xc_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps at t and t+250 close the screen; taps at t and t+400 only move cur to
                // t+400.
                if (System.currentTimeMillis()-cur>300){
                    cur =System.currentTimeMillis();
                }else {
                    finish();
                }
            }
        });
    }
}
