/*
 * Plays a live class stream, or its recorded video, in a Vitamio view placed above a tab pager
 * that holds an intro page, an optional chat room and an attachment list. viewInit picks the URI
 * from the VIDEO extra according to its stop state, wires the custom controller bar and then
 * requests the attachment list. onBufferingUpdate starts playback once 10% is buffered. A
 * one-second timer drives the shared state: it auto-hides the bar, retries the stream while
 * mRefiersh is set, refreshes the pause icon and seek bar, and reports viewing time. Rotation and
 * the full-screen button switch between a one-third-height panel and a full-size layout, tracked
 * by PING and mIsFullScreen.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.base.FileListDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.fragment.FileVideoFragment;
import cn.com.valnevik.appui.jyhd.fragment.LiveBroadcastChatRoomFragment;
import cn.com.valnevik.appui.jyhd.fragment.SynopsisFragment;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnUpdateFileListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.melroza.circledemo.MyApplication;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoLiveStreamingView;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 直播界面
 */
public class VideoLiveStreamingActivity extends BaseActivity implements MediaPlayer.OnInfoListener, MediaPlayer
        .OnBufferingUpdateListener, View.OnClickListener, io.vov.vitamio.widget.MediaController
                .MediaPlayerControl, OnUpdateFileListener {

    private VideoLiveStreamingView mVideoView;
    /**
     * Stop state copied from video.getIsStoped(). The value 1 selects the playback URL and shows
     * the seek bar, and any other value selects the live URL and hides it. hides() re-shows the
     * seek bar for any value up to 1, and the timer retries the stream only when the value is not
     * 1.
     */
    public int isHide;
    private RelativeLayout mediacontroller_file_lan;
    private ImageView mediacontroller_file_back;
    private TextView mFileName;
    private ImageButton mPauseButton;
    private SeekBar mProgress;
    private FrameLayout vitamio_fragment;
    private VideoLiveStreamingDTO.LiveClassListBean video;
    private Uri uri;
    private ProgressBar probar;
    private ImageButton mediacontroller_quanping;
    /**
     * Set to this activity in viewInit, so every call goes through the MediaPlayerControl methods
     * below to mVideoView. It is null before viewInit and after onDestroy, which the timer tick
     * checks.
     */
    private MediaController.MediaPlayerControl mPlayer;
    private AudioManager mAM;
    /**
     * Display height in pixels. One third of it is the portrait panel height, and the same value
     * is the threshold that tells whether the panel is currently enlarged.
     */
    private int SCREEN_HEIGHT;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private SynopsisFragment synopsisFragment;
    private LiveBroadcastChatRoomFragment chatRoomFragment;
    private FileVideoFragment fileFragment;
    /**
     * Titles must line up with the fragments array: three tabs when the chat fragment is added,
     * two without it.
     */
    private String[] tab = {"简介", "交流", "附件"};
    private String[] tabs = {"简介", "附件"};
    private Fragment[] fragments;
    private ViewPagerAdapter mAdapter;
    /**
     * Counts timer ticks while any control is visible, and reaches 5 after about five seconds.
     */
    private int num = 0;

    /**
     * Playback-intent flag. Buffering auto-starts the video only while it is true. Pause clears
     * it, resume sets it, and releasing the seek bar clears it.
     */
    private boolean mDragging = true;

    /**
     * 控制bar是否显示
     */
    private boolean mShowing = false;

    /**
     * 是否有网络错误
     */
    private boolean mRefiersh = false;
    /**
     * Ticks counted while mRefiersh is true. From 0 it climbs to 5 over five ticks, and the sixth
     * tick reloads and resets it, so a retry happens about every six seconds.
     */
    private int isRefiersh = 0;

    private FileListDTO dto;


    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private int Width;
    private int Height;
    /**
     * Ticks since the last time report. It starts at 500, so the first tick (501) exceeds 100 and
     * sends logTime(0), then resets to 0. After that, every 61st tick reaches 61, which is above
     * 60 but not above 100, and sends logTime(1).
     */
    private long time = 500;
    /**
     * PING tells the back arrow and the back key to shrink the enlarged view first and to leave
     * the screen only from the panel state.
     */
    public int PING = 0;//0竖屏，1横屏

    /**
     * Full-size parameters for the enlarged container, used by setFullScreen. The one-third
     * variants below need the screen height, so they are built in onCreate.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    LinearLayout.LayoutParams layoutParams1;

    FrameLayout.LayoutParams fragmentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
            .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    FrameLayout.LayoutParams fragmentLayoutParams1;
    /**
     * Started in onCreate with a one-second delay and a one-second period, and cancelled in
     * onDestroy.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The timer runs on its own thread, so all view work is posted to the UI thread.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    if (mPlayer == null) {
                        return;
                    }
                    // 控制栏显示5秒后自动隐藏
                    if (!isHide()) {
                        num++;
                        if (num == 5) {
                            hides();
                            num = 0;
                        }
                    } else {
                        num = 0;
                    }
                    // Retries apply only to non-playback streams, and only while the network-error
                    // flag is set.
                    if (isHide != 1 && mRefiersh) {
                        if (isRefiersh == 5) {
                            liveStreamingRefiersh();
                            isRefiersh = 0;
                        } else {
                            isRefiersh += 1;
                        }
                    }
                    // Keeps the icon and seek bar in step with the player even when no buffering
                    // callback arrives.
                    updatePausePlay();
                    setProgress();

                    time += 1;
                    if (time > 60) {
                        if (time > 100) {
                            logTime(0);
                        } else {
                            logTime(1);
                        }
                        time = 0;
                    }
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isTheme = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_streaming);
        Vitamio.isInitialized(getApplicationContext());


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_HEIGHT = dm.heightPixels;
        // Portrait panel height. For example, a 1920 px display gives a 640 px panel.
        layoutParams1 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SCREEN_HEIGHT / 3);
        fragmentLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SCREEN_HEIGHT / 3);

        // The launching intent must carry a serializable VIDEO extra. viewInit dereferences video,
        // so this assignment has to come first.
        video = (VideoLiveStreamingDTO.LiveClassListBean) getIntent().getExtras().getSerializable("VIDEO");
        viewInit();
        timer.schedule(task, 1000, 1000);
        // The spinner stays visible and the pause button hidden until onBufferingUpdate sees 10%
        // buffered.
        probar.setVisibility(View.VISIBLE);
        mPauseButton.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have been measured by the time focus changes. Width and Height are captured only
        // here and reused by every later setVideoLayout call in this class.
        Width = vitamio_fragment.getWidth();
        Height = vitamio_fragment.getHeight();

        if (!mIsFullScreen) {
            // Throughout this class, mode 1 goes with the panel layout and mode 0 with the
            // enlarged layout.
            mVideoView.setVideoLayout(Width, Height, 1);//默认         竖屏
        }


        // Registering again on each focus change replaces the earlier listener. Once prepared,
        // full screen gets mode 0 and a vertical video gets mode 1; otherwise the container height
        // decides.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
                if (mIsFullScreen) {
                    mVideoView.setVideoLayout(Width, Height, 0);
                } else {
                    if (mVideoView != null) {
                        if (mVideoView.getVideoDirection()) {
                            mVideoView.setVideoLayout(Width, Height, 1);
                        } else {
                            // With SCREEN_HEIGHT 1920 the threshold is 640. A full-size container
                            // taller than 640 gets mode 0, and the 640 px panel gets mode 1.
                            if (vitamio_fragment.getHeight() > SCREEN_HEIGHT / 3) {
                                mVideoView.setVideoLayout(Width, Height, 0);
                            } else {
                                mVideoView.setVideoLayout(Width, Height, 1);
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * 控件初始化
     */
    private void viewInit() {
        isHide = video.getIsStoped();
        mVideoView = findViewById(R.id.vitamio);
        mediacontroller_file_lan = findViewById(R.id.mediacontroller_file_lan);
        mediacontroller_file_back = findViewById(R.id.mediacontroller_file_back);
        mFileName = findViewById(R.id.mediacontroller_file_name);
        mPauseButton = findViewById(R.id.mediacontroller_play_pause);
        mProgress = findViewById(R.id.mediacontroller_seekbar);
        vitamio_fragment = findViewById(R.id.vitamio_fragment);

        // The view starts in the panel layout. Both parameter sets are centred before either is
        // applied.
        vitamio_fragment.setLayoutParams(layoutParams1);
        fragmentLayoutParams1.gravity = Gravity.CENTER;//使MediaController居中显示
        fragmentLayoutParams.gravity = Gravity.CENTER;//使MediaController居中显示
        mVideoView.setLayoutParams(fragmentLayoutParams1);

        probar = findViewById(R.id.probar);

        mediacontroller_quanping = findViewById(R.id.mediacontroller_quanping);


        mediacontroller_file_back.setOnClickListener(this);
        vitamio_fragment.setOnClickListener(this);
        mPauseButton.setOnClickListener(this);
        mediacontroller_quanping.setOnClickListener(this);


        // Only state 1, the recorded playback, shows the seek bar. Every other value hides it.
        if (isHide == 1) {
            mProgress.setVisibility(View.VISIBLE);
        } else if (isHide == 2) {
            mProgress.setVisibility(View.GONE);
        } else if (isHide == 3) {
            mProgress.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.GONE);
        }


        // An empty URL leaves uri null and only shows a toast, so no source is set and setFileName
        // leaves the title empty.
        if (isHide == 1) {
            if (!video.getPlayVideoUrl().equals("")) {
                uri = Uri.parse(video.getPlayVideoUrl());
            } else {
                ToastUtils.getInstance().show("视频暂时不能播放");
            }
        } else {
            if (!video.getLiveVideoUrl().equals("")) {
                uri = Uri.parse(video.getLiveVideoUrl());
            } else {
                ToastUtils.getInstance().show("视频暂时不能播放");
            }
        }


        if (uri != null) {
            mVideoView.setVideoURI(uri);
        }
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);//设置清晰度
        mVideoView.setOnBufferingUpdateListener(this);

        mAM = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The timer, pause button and seek listener call mPlayer, so it must be set before the
        // timer's first tick.
        mPlayer = this;
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // The seek bar works in thousandths, on the same 1000 scale that setProgress and the
            // seek listener use.
            mProgress.setMax(1000);
        }

        setFileName();
        mViewPager = findViewById(R.id.vp_view);
        mTabLayout = findViewById(R.id.tabs);
        // The chat tab is added only when MyApplication.HuanXinState is true. Otherwise
        // chatRoomFragment stays null, and the later uses check for that.
        if (MyApplication.HuanXinState) {
            fragments = new Fragment[]{synopsisFragment = new SynopsisFragment(),
                    chatRoomFragment = new LiveBroadcastChatRoomFragment(),
                    fileFragment = new FileVideoFragment()};
            mViewPager.setAdapter(mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tab));
        } else {
            fragments = new Fragment[]{synopsisFragment = new SynopsisFragment(),
                    fileFragment = new FileVideoFragment()};
            mViewPager.setAdapter(mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        }


        // The intro and chat fragments share one bundle carrying the VIDEO object. fileFragment
        // gets no arguments here.
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO", video);
        if (chatRoomFragment != null) {
            chatRoomFragment.setArguments(bundle);

            // Registering this activity lets the chat fragment push new attachment lists through
            // OnUpdateFile.
            chatRoomFragment.setListener(this);
        }
        synopsisFragment.setArguments(bundle);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // Runs last because the response handler calls fileFragment, which is only created above.
        http();
    }

    /**
     * 访问数据
     */
    public void http() {
        // The loading dialog is dismissed in all three callbacks below.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),
                VideoLiveStreamingActivity.this);
        // The attachment URL is filled from the Connector template with the user name and the live
        // class id.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETATTACHMENTLIST, DemoApplication
                .getInstance().getUserName(), video.getLiveClassId()), FileListDTO.class, new LK_OkHttpUtil
                .OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                dto = (FileListDTO) o;

                // On "ok" the attachment list is refreshed. On "notallowspeak" it is refreshed as
                // well, chat posting is banned and the description is shown. Any other status
                // shows the description and closes the screen.
                if (dto.getStatus().equals("ok")) {
                    fileFragment.data();
                } else if (dto.getStatus().equals("notallowspeak")) {
                    fileFragment.data();
                    if (chatRoomFragment != null) {
                        chatRoomFragment.setBannedToPost(true);
                    }
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                } else {
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                    finish();
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int i, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + i);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * 附件的获取
     */
    public List<FileListDTO.LiveClassAttachmentBean> getFileList() {
        // Returns null until the request succeeds, or when the response has no attachment list, so
        // callers must handle null.
        if (dto != null) {
            if (dto.getLiveClassAttachment() != null) {
                return dto.getLiveClassAttachment();
            }
        }
        return null;
    }

    /**
     * 加载网络视频
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Log.d("----", percent + "percent > onPointerCaptureChanged");
        // The threshold is 10%. At 9% the spinner is shown and mShowing is false, so hides() will
        // not reveal the pause button.
        if (percent >= 10) {
            probar.setVisibility(View.GONE);
            if (!isHide()) {
                mPauseButton.setVisibility(View.VISIBLE);
            }

            // mShowing lets hides() show the pause button. Clearing mRefiersh stops the timer's
            // retry loop once data flows.
            mShowing = true;
            mRefiersh = false;
            // Resumes only if the user has not paused, so buffering updates do not override a
            // manual pause.
            if (!mVideoView.isPlaying() && mDragging) {
                mVideoView.start();
            }


        } else {
            probar.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            mShowing = false;
        }

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only logs and refreshes the pause icon. Returning false for every code marks the event
        // as not handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d("----", extra + "kb/s  MEDIA_INFO_BUFFERING_START");
                updatePausePlay();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d("----", extra + "kb/s  MEDIA_INFO_BUFFERING_END");
                updatePausePlay();
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                Log.d("----", extra + "kb/s  MEDIA_INFO_DOWNLOAD_RATE_CHANGED");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d("----", extra + "kb/s  MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d("----", extra + "kb/s  MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the video area toggles the controller bar.
        if (v == vitamio_fragment) {
            hides();
        }
        // The back arrow follows the same rules as onBackPressed, except that it calls finish().
        if (mediacontroller_file_back == v) {
            if (PING == 1) {
                // A vertical video was enlarged by rotating to landscape, so requesting portrait
                // lets onConfigurationChanged restore the panel. A landscape video was enlarged in
                // place, so it is shrunk directly here.
                if (mVideoView.getVideoDirection()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                    Log.d("---------", "SCREEN_ORIENTATION_PORTRAIT");
                } else {
                    vitamio_fragment.setLayoutParams(layoutParams1);
                    mVideoView.setLayoutParams(fragmentLayoutParams1);
                    mVideoView.setVideoLayout(Width, Height, 1);

                    if (mediacontroller_quanping != null) {
                        mediacontroller_quanping.setImageResource(R.drawable.fangda);
                        PING = 0;
                    }
                }
            } else if (PING == 0) {
                Log.d("---------", "finish");

                finish();
            }
        }

        if (mPauseButton == v) {
            doPauseResume();
        }
        if (mediacontroller_quanping == v) {
            // When landscape has not been requested, a vertical video rotates to landscape. Any
            // other video toggles between panel and full size within portrait, based on the
            // container height.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (mVideoView.getVideoDirection()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                    mVideoView.setVideoLayout(Width, Height, 0);
                } else {
                    // A container taller than one third of the screen is already enlarged, so this
                    // press shrinks it back to the panel.
                    if (vitamio_fragment.getHeight() > SCREEN_HEIGHT / 3) {
                        vitamio_fragment.setLayoutParams(layoutParams1);
                        mVideoView.setLayoutParams(fragmentLayoutParams1);
                        mVideoView.setVideoLayout(Width, Height, 1);

                        if (mediacontroller_quanping != null) {
                            mediacontroller_quanping.setImageResource(R.drawable.fangda);
                            PING = 0;
                        }
                    } else {
                        if (mediacontroller_quanping != null) {
                            mediacontroller_quanping.setImageResource(R.drawable.suoxiao);
                            PING = 1;
                        }

                        setFullScreen();
                        mVideoView.setVideoLayout(Width, Height, 0);
                    }
                }
            } else {
                // Already landscape, so this press rotates back to portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                mVideoView.setVideoLayout(Width, Height, 1);
            }
        }

    }

    /**
     * 控制栏是否全部隐藏
     *
     * @return 全部隐藏时为true
     */
    public boolean isHide() {
        // True only when all four controls are GONE. INVISIBLE counts as shown.
        return !(mediacontroller_file_lan.getVisibility() != View.GONE || mPauseButton.getVisibility() != View.GONE
                || mProgress.getVisibility() != View.GONE ||
                mediacontroller_quanping.getVisibility() != View.GONE);
    }


    /**
     * Toggles the bar, and only when all four views exist. When showing, the pause button appears
     * only once buffering has passed 10%, and the seek bar only when isHide is 1 or less.
     */
    public void hides() {
        if (mediacontroller_file_lan != null) {
            if (mPauseButton != null) {
                if (mProgress != null) {
                    if (mediacontroller_quanping != null) {
                        if (isHide()) {
                            mediacontroller_file_lan.setVisibility(View.VISIBLE);
                            mediacontroller_quanping.setVisibility(View.VISIBLE);
                            if (mShowing) {
                                mPauseButton.setVisibility(View.VISIBLE);
                            }
                            if (isHide <= 1) {
                                mProgress.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mediacontroller_file_lan.setVisibility(View.GONE);
                            mediacontroller_quanping.setVisibility(View.GONE);
                            mPauseButton.setVisibility(View.GONE);
                            mProgress.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置file名称
     */
    public void setFileName() {
        if (uri != null) {
            mFileName.setText(video.getClassName());
        }
    }

    /**
     * Records the user's choice in mDragging so that onBufferingUpdate respects it.
     */
    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mDragging = false;
        } else {
            mPlayer.start();
            mDragging = true;
        }
        updatePausePlay();
    }


    /**
     * 控制播放和暂停
     */
    private void updatePausePlay() {
        // Icons are looked up by name at run time. The pause icon is shown while playing and the
        // play icon otherwise.
        if (mPauseButton == null) return;

        if (mPlayer.isPlaying()) {
            mPauseButton.setImageResource(getResources().getIdentifier("mediacontroller_pause", "drawable",
                    getPackageName()));
        } else {
            mPauseButton.setImageResource(getResources().getIdentifier("mediacontroller_play", "drawable",
                    getPackageName()));
        }
    }

    /**
     * Example: position 30000 of duration 120000 gives 1000*30000/120000 = 250. A 40% buffer gives
     * secondary progress 400. A duration of 0 or less leaves the primary progress unchanged.
     */
    private long setProgress() {
        if (mPlayer == null) {
            return 0;
        }

        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);
        }
        // Stores the duration for the seek listener, which has no other source for it.
        mDuration = duration;
        return position;
    }


    /**
     * seekBar
     */
    private boolean mInstantSeeking = false;
    /**
     * Last duration read by setProgress. It is 0 until the first timer tick, so a seek before then
     * maps to position 0.
     */
    private long mDuration;

    /**
     * While mInstantSeeking is false, audio is not muted and the seek happens only when the thumb
     * is released.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (mInstantSeeking)
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser) {
                // Example: mDuration 120000 and progress 250 give 120000*250/1000 = 30000.
                long newposition = (mDuration * progress) / 1000L;
                if (mInstantSeeking)
                    mPlayer.seekTo(newposition);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking) {
                long newPosition = (mDuration * bar.getProgress()) / 1000L;
                mPlayer.seekTo(newPosition);
            }

            // Sound is always unmuted on release. Clearing mDragging also stops buffering from
            // auto-starting the video afterwards.
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;

        }
    };

    /**
     * These MediaPlayerControl methods forward to mVideoView and are reached through mPlayer.
     */
    @Override
    public void start() {
        mVideoView.start();
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public long getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        mVideoView.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mVideoView.getBufferPercentage();
    }


    /**
     * 网络出现问题 重新加载
     */
    public void liveStreamingRefiersh() {

        // Reload: looks up the view again and sets the saved uri again, then registers the
        // buffering and prepared listeners again. uri must already be set.
        mVideoView = null;
        mVideoView = findViewById(R.id.vitamio);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.setOnBufferingUpdateListener(this);


        // Chooses the same layout mode as the listener in onWindowFocusChanged.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
                if (mIsFullScreen) {
                    mVideoView.setVideoLayout(Width, Height, 0);
                } else {
                    if (mVideoView.getVideoDirection()) {
                        mVideoView.setVideoLayout(Width, Height, 1);
                    } else {
                        if (vitamio_fragment.getHeight() > SCREEN_HEIGHT / 3) {
                            mVideoView.setVideoLayout(Width, Height, 0);
                        } else {
                            mVideoView.setVideoLayout(Width, Height, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 关掉页面的时候的释放
     */
    @Override
    protected void onDestroy() {
        // The timer is cancelled before fields are cleared. A tick that was already posted exits
        // on its mPlayer null check.
        timer.cancel();
        super.onDestroy();
        mVideoView = null;
        video = null;
        mPlayer = null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //当前屏幕为横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("-----", "切换横屏");
            // mIsFullScreen tells the prepared listeners to use mode 0 after a reload.
            mIsFullScreen = true;
            if (mediacontroller_quanping != null) {
                mediacontroller_quanping.setImageResource(R.drawable.suoxiao);
                PING = 1;
            }

            setFullScreen();
            mVideoView.setVideoLayout(Width, Height, 0);
        } else {
            mIsFullScreen = false;

            // Back to portrait: restores the one-third panel and mode 1.
            vitamio_fragment.setLayoutParams(layoutParams1);
            mVideoView.setLayoutParams(fragmentLayoutParams1);
            mVideoView.setVideoLayout(Width, Height, 1);

            if (mediacontroller_quanping != null) {
                mediacontroller_quanping.setImageResource(R.drawable.fangda);
                PING = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When enlarged, the first back press only shrinks or rotates the view. The screen closes
        // only from the panel state, PING 0.
        if (PING == 1) {
            if (mVideoView.getVideoDirection()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                Log.d("---------", "SCREEN_ORIENTATION_PORTRAIT");
            } else {
                vitamio_fragment.setLayoutParams(layoutParams1);
                mVideoView.setLayoutParams(fragmentLayoutParams1);
                mVideoView.setVideoLayout(Width, Height, 1);

                if (mediacontroller_quanping != null) {
                    mediacontroller_quanping.setImageResource(R.drawable.fangda);
                    PING = 0;
                }
            }
        } else if (PING == 0) {
            Log.d("---------", "finish");

            super.onBackPressed();
        }
    }

    /**
     * Set only in onConfigurationChanged. It is read when a stream becomes prepared to choose the
     * layout mode.
     */
    private Boolean mIsFullScreen = false;

    /**
     * Only swaps in the full-size layout parameters. The caller updates the orientation, PING and
     * the video layout.
     */
    private void setFullScreen() {
        Log.d("-----", "调用设置全屏");
        vitamio_fragment.setLayoutParams(layoutParams);
        mVideoView.setLayoutParams(fragmentLayoutParams);
    }

    /**
     * 时间的获取与上传
     */
    public void logTime(int duration) {
        // Sends the user id, the live class id and the flag from the timer (0 for the first
        // report, 1 afterwards). Only a non-ok status is shown; errors and failures are ignored.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.VISITLIVECLASS2, UserInfoUtils.getInstance()
                        .getUserID(), video
                        .getLiveClassId(),
                duration), PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                PostOkDTO ok = (PostOkDTO) o;
                if (!ok.getStatus().equals("ok")) {
                    ToastUtils.getInstance().show(ok.getDescription().toString());
                }
            }

            @Override
            public void onError(int i, Exception e) {
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    /**
     * 接口回调
     */

    @Override
    public void OnUpdateFile(List<FileListDTO.LiveClassAttachmentBean> list) {
        Log.d("-----------chat", "更新文件");
        // The list is accepted only after the first attachment response has set dto, and only when
        // the attachment fragment exists.
        if (list != null && fileFragment != null && dto != null) {
            dto.setLiveClassAttachment(list);
            fileFragment.data();
        }
    }


}
