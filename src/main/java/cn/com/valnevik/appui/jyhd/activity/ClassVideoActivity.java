/*
 * Plays a class camera stream full screen in a Vitamio VideoView with a custom controller showing
 * the time and battery level. onCreate takes the CameraBean from the intent, parses its server
 * current time and expiry time, and picks the camera number or the RTMP URL as the source. It then
 * starts this Runnable on a worker thread and schedules a Timer. The worker loop ticks about once
 * a second: it posts the clock time, starts playback during the first ticks, and for user type 12
 * with IFTEACHUER it advances the parsed current time until the stream expires, then closes the
 * screen. The battery receiver, the timer and the worker all post messages to mHandler, which
 * makes the UI changes; onDestroy stops the loop and the timer and unregisters the receiver.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.CameraViewableDTO;
import cn.com.valnevik.appui.jyhd.utils.MyMediaController;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ClassVideoActivity extends BaseActivity implements
        Runnable {

    private VideoView mVideoView;

    private CameraViewableDTO.CameraBean dto;
    /**
     * ifStart lets the worker call start(); ifTime keeps the worker loop running; ifTeachuer comes
     * from the IFTEACHUER extra.
     */
    private boolean ifStart = true, ifTime = true, ifTeachuer = false;
    /**
     * Counts worker ticks; on the third tick ifStart is cleared, so the loop stops trying to start
     * playback.
     */
    private int num = 0;
    private String uri;
    /**
     * Message codes for mHandler; the timed rest pause uses the literal code 3.
     */
    private static final int TIME = 0, BATTERY = 1, LIMIT = 4;
    private SimpleDateFormat sdf;
    private Date date, expireDate;

    private MyMediaController myMediaController;

    String path1 = "rtmp://stream1.example/live/v1";
    String path2 = "http://video.example/m3u8/liveshow/tv_hun_xt_tzy10.m3u8";
    String path3 = "http://stream2.example/live/tv_204.m3u8";
    String path = "http://stream1.example/live/v1.m3u8";

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread even though the worker, the Timer and the receiver send the messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TIME:
                    myMediaController.setTime(msg.obj
                            .toString());
                    break;
                case BATTERY:
                    myMediaController.setBattery(msg.obj
                            .toString());
                    break;
                case LIMIT:
                    // Closes the screen, then shows the reason sent with the message.
                    finish();
                    ToastUtils.getInstance().show(
                            msg.obj.toString());
                    break;
                // Pauses and clears ifStart so the worker loop does not start the video again.
                case 3:
                    mVideoView.pause();
                    ifStart = false;
                    ToastUtils.getInstance().show("视频放太久，您需要歇一会！");
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class's onCreate already sees false.
        isDirection = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_video);

        MyProgressDialog.getInstance().show(
                getResources().getString(R.string.shujujiazai), this);

        dto = (CameraViewableDTO.CameraBean) getIntent().getExtras().getSerializable(
                "CameraDTO");

        // Both server times use this pattern; if parsing fails, the stack trace is printed and the
        // field is left unset.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(dto.getCurrentTime());
            expireDate = sdf.parse(dto.getExpireTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ifTeachuer = getIntent().getExtras().getBoolean("IFTEACHUER",
                false);

        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);

        Vitamio.isInitialized(getApplicationContext());

        mVideoView = findViewById(R.id.surface_view);
        

        // A non-empty camera number takes priority; otherwise the RTMP URL is played.
        if (dto.getCameraNo() != null && !dto.getCameraNo().equals("")) {
            uri = dto.getCameraNo();
        } else {
            uri = dto.getRtmpUrl();
        }

        myMediaController = new MyMediaController(this,
                mVideoView, this, dto.getCameraDes());
        mVideoView.setMediaController(myMediaController);
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
        // Shows the controller for 5000 ms when the screen opens.
        myMediaController.show(5000);
        mVideoView.requestFocus();

        myMediaController.setFileName(dto.getCameraDes());

        mVideoView.setVideoPath(uri);

        registerBoradcastReceiver();

        // 数据统计
        UserInfoUtils.getInstance().upUserStatistics(3998, uri,
                null, null);

        // The worker thread starts the clock and playback loop; dingShi then schedules the rest
        // pause.
        new Thread(this).start();
        dingShi();
    }

    // 定时器
    TimerTask task;
    Timer timer = new Timer();

    public void dingShi() {
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 3;
                mHandler.sendMessage(message);
            }
        };

        // The delay and period are both 300000 ms, so message 3 pauses playback five minutes after
        // opening and every five minutes after that, sent from the Timer's own thread.
        timer.schedule(task, 5 * 60 * 1000, 5 * 60 * 1000); // 5分钟后启动任务，每5分钟执行一次
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the video layout again after rotation or another configuration change.
        if (mVideoView != null)
            mVideoView.setVideoLayout(1, 0);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further pauses. Clearing ifTime ends the worker after its
        // current iteration, which sleeps for up to one second.
        timer.cancel();
        ifTime = false;
        num = 0;
        Log.d("ANXU", "时间销毁");
        
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that exception is ignored here.
        try {
            unregisterReceiver(batteryBroadcastReceiver);
        } catch (IllegalArgumentException ie) {
        }
    }

    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                Message msg = new Message();
                // Integer percentage: level 45 with scale 50 gives "90". A missing scale defaults
                // to 100, and the result is truncated, not rounded.
                msg.obj = "" + (level * 100 / scale);
                msg.what = BATTERY;
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    public void run() {
        // Each ifTime() call ends with a one-second sleep, so this loop runs about once per second
        // until onDestroy clears ifTime.
        while (ifTime) {
            ifTime();
        }
    }

    public void ifTime() {
        // Each tick sends the wall-clock time as "HH:mm" for the controller to display.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String str = sdf.format(new Date());

        Message msgs = new Message();
        msgs.obj = str;
        msgs.what = TIME;
        mHandler.sendMessage(msgs);

        num++;
        // Every branch clears ifStart when num reaches 3, so start() is attempted on at most the
        // first three ticks, or fewer if the rest pause cleared ifStart earlier.
        if (ifStart) {
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
                if (num == 3) {
                    ifStart = false;
                }
            } else {
                if (num == 3) {
                    ifStart = false;
                }
            }
        } else {
            if (num == 3) {
                ifStart = false;
            }
        }

        boolean flag;

        // Only user type 12 opened with IFTEACHUER is time-limited. The server's current time
        // moves forward 1000 ms per tick, and once it passes expireDate a LIMIT message closes the
        // screen.
        if (UserInfoUtils.getInstance().getUserType() == 12
                && ifTeachuer) {
            if (date != null) {
                date.setTime(date.getTime() + 1000);
            }

            if (date.after(expireDate)) {

                flag = false;
                Log.d("---", "true");
            } else {

                flag = true;
                Log.d("---", "false");
            }

        } else {
            flag = true;
        }

        if (!flag) {
            Message msg = new Message();
            msg.obj = "该时段无法观看视频！";
            msg.what = LIMIT;
            mHandler.sendMessage(msg);
        }

        // The loading dialog from onCreate is dismissed once playback is seen to be running.
        if (mVideoView.isPlaying()) {
            MyProgressDialog.getInstance().dismiss();
        }

        try {
            // This sleep sets the one-second tick; an interruption only prints a stack trace and
            // the loop goes on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
