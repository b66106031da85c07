/*
 * Splash screen that fades in the provider logo and, after three seconds, opens the main screen
 * for the user's theme: SdMainActivity for theme 4 and MainActivity for every other theme.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.activity.MainActivity;
import cn.com.valnevik.appui.jyhd.homepager.activity.SdMainActivity;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

public class SplashTwoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_two);
        viewInit();
    }

    private void viewInit() {
        ImageView iv_splash_logo = findViewById(R.id.iv_splash_logo);
        // Fades from 30% to full opacity over 2.5 seconds, which ends before the 3-second hand-off
        // below.
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
        alpha.setDuration(2500);
        iv_splash_logo.startAnimation(alpha);
        UserInfoUtils.getInstance().setUserLogo(UserInfoUtils.getInstance().getProviderImgUrl(), iv_splash_logo);


        // The Handler is created on the main thread, so the runnable runs there after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (UserInfoUtils.getInstance().getUserTheme() != 4) {
                    intent = new Intent(SplashTwoActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashTwoActivity.this, SdMainActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing Back on the main
                // screen does not return here.
                finish();
            }
        }, 3000);
    }
}
