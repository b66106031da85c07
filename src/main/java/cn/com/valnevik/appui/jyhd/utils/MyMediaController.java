/*
 * Extends the Vitamio MediaController with a top-right strip holding a time label and a battery
 * label. The owning screen pushes text into them through setTime and setBattery, and the inherited
 * back view finishes the given activity.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 全屏看班级视频的控制栏：标题、时间（HH:mm）和电量，返回键关掉播放界面
 */
public class MyMediaController extends MediaController {
    private final TextView time, battery;

    public MyMediaController(Context context, VideoView videoView, final Activity activity, String title) {
        super(context);
        setFileName(title);
        LinearLayout top = new LinearLayout(context);
        time = new TextView(context);
        battery = new TextView(context);
        top.addView(time);
        top.addView(battery);
        // A raw 24 px gap between the time and battery labels, not scaled by density.
        battery.setPadding(24, 0, 0, 0);
        addView(top, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTime(String time) {
        this.time.setText(time);
    }

    /** @param battery 电量百分数 */
    public void setBattery(String battery) {
        // Only appends the sign, so "85" becomes "85%".
        this.battery.setText(battery + "%");
    }
}
