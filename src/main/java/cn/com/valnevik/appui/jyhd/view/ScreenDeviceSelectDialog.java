/*
 * Lets the user pick one of three screen directions and applies the choice by relaunching the app.
 * onCreate checks the radio button that matches the stored direction. The OK listener turns the
 * checked button into 0, 1 or 2, stores it under "DIRECTION" through AccessInfo, then calls
 * restartApp.
 */
package cn.com.valnevik.appui.jyhd.view;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

public class ScreenDeviceSelectDialog extends Dialog {
    private RadioGroup mRg;
    private RadioButton radio1, radio2, radio3, radioButtonId;
    private Button okButton;

    /**
     * If nothing is checked, getCheckedRadioButtonId returns -1 and findViewById finds no view, so
     * the else branch stores 1, the same value as the second button.
     */
    private View.OnClickListener buttonDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int radioButtonCheckId = mRg.getCheckedRadioButtonId();
            radioButtonId = findViewById(radioButtonCheckId);

            if (radioButtonId == radio1) {
                AccessInfo.getInstance().saveInfo("DIRECTION", 0);
            } else if (radioButtonId == radio2) {
                AccessInfo.getInstance().saveInfo("DIRECTION", 1);
            } else if (radioButtonId == radio3) {
                AccessInfo.getInstance().saveInfo("DIRECTION", 2);
            } else {
                AccessInfo.getInstance().saveInfo("DIRECTION", 1);
            }
            restartApp();
            Toast.makeText(getContext(), "选择成功", Toast.LENGTH_SHORT).show();
            cancel();
        }
    };

    public ScreenDeviceSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCancelable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screen_device);
        setTitle("请选择屏幕显示方向");
        mRg = findViewById(R.id.rg);
        radio1 = findViewById(R.id.rb1);
        radio2 = findViewById(R.id.rb2);
        radio3 = findViewById(R.id.rb3);
        // A stored value other than 0, 1 or 2 matches no case, so no button is checked here and
        // the layout's initial state stays.
        int type = UserInfoUtils.getInstance().getScreenDirection();
        switch (type) {
            case 0:
                mRg.check(R.id.rb1);
                break;
            case 1:
                mRg.check(R.id.rb2);
                break;
            case 2:
                mRg.check(R.id.rb3);
                break;
        }
        okButton = findViewById(R.id.wifiDialogCertain);
        okButton.setOnClickListener(buttonDialogListener);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(okButton);
    }

    public void restartApp() { // schedule a relaunch one second later, then kill the process
        Intent intent = DemoApplication.getContext().getPackageManager().getLaunchIntentForPackage(DemoApplication.getContext().getPackageName());
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent restartIntent = PendingIntent.getActivity(DemoApplication.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) DemoApplication.getContext().getSystemService(Context.ALARM_SERVICE);


        // The system holds the alarm, so it still fires after the process exits. RTC uses
        // wall-clock time and does not wake a sleeping device, so the relaunch comes about one
        // second later, or when the device next wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);

        // This must come after the alarm is set. Ending the process makes the relaunch rebuild all
        // in-memory state from scratch.
        System.exit(0);
    }


}
