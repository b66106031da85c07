/*
 * Plays the video of a live class, using its play URL when the video type is 1 and its live URL
 * otherwise, with tabbed fragments below for a synopsis, an optional chat room and attachments.
 * onCreate reads the class from the intent, then viewInit wires the player, full-screen toggling
 * and tabs, and http fetches the attachment list into dto, which getFileList reads and
 * OnUpdateFile replaces. Each time the window gains focus the player is sized, and both
 * onConfigurationChanged and the full-screen button switch the player between a 220dp strip and
 * full size. A one-second timer reports viewing through logTime until onDestroy cancels it.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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
import cn.com.valnevik.appui.jyhd.utils.PixelUtils;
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
 * 视频直播
 */
public class NewVideoLiveStreamingActivity extends BaseActivity implements View.OnClickListener,OnUpdateFileListener {
    private VideoLiveStreamingView mVideoView;
    private String path1 = "http://minisite.adsame.com/nodie/v2.mp4";
    private String path2 = "http://stream1.live.example/live/channel1.m3u8";
    private String path3 = "http://stream2.live.example/live/channel2.m3u8";
    private String path4 = "http://player.youku.com/embed/XMjIwMzcyMzgyOA==";
    private String path = "";
    private String[] tab = {"简介", "交流", "附件"};
    private String[] tabs = {"简介", "附件"};
    private MediaController mMediaController;
    private Fragment[] fragments;
    private ImageButton mPauseButton;
    private Uri uri;
    private LinearLayout video_ll;
    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private SynopsisFragment synopsisFragment;
    private FileVideoFragment fileFragment;
    private LiveBroadcastChatRoomFragment chatRoomFragment;
    /**
     * Class passed in the intent as the serializable VIDEO extra. It is read once in onCreate, and
     * viewInit, http, logTime and setFileName all depend on it.
     */
    private VideoLiveStreamingDTO.LiveClassListBean video;
    private boolean mRefiersh = false;
    private int isRefiersh = 0;
    /**
     * Counter for the timer, incremented once per tick and reset by it after each report.
     */
    private long time = 500;
    /**
     * True while the activity is in landscape. Only onConfigurationChanged sets it, and it decides
     * the layout mode and what back does.
     */
    private Boolean mIsFullScreen = false;
    private FileListDTO dto;
    private FrameLayout vitamio_fragment;
    /**
     * Video type of the class. A value of 1 selects the play URL, and any other value selects the
     * live URL.
     */
    public int isHide;
    /**
     * Size of the player container, captured when focus is gained and passed to every
     * setVideoLayout call. It stays 0 until the window first gains focus.
     */
    private int Width,Height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isTheme = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_live_streaming);
        Vitamio.isInitialized(getApplicationContext());
        // The intent must carry the VIDEO extra, or getExtras() or the cast fails. viewInit runs
        // after this line because it reads video.
        video = (VideoLiveStreamingDTO.LiveClassListBean) getIntent().getExtras().getSerializable("VIDEO");
        viewInit();
        // First tick comes one second after creation and then one every second. The task is
        // defined with the timer fields further down.
        timer.schedule(task, 1000, 1000);
        // The replay button stays hidden until a playback completes.
        mPauseButton.setVisibility(View.GONE);
    }
    //获得焦点时设置大小
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time focus is regained. That re-registers the listeners and resets the player
        // area to 220dp unless it is full screen or expanded.
        if(!hasFocus){
            return;
        }
        // Sizes are read here and not in onCreate because views have no measured size before the
        // first layout pass.
        Width = vitamio_fragment.getWidth();
        Height = vitamio_fragment.getHeight();
        Log.d("player---","view=W/H"+Width+":"+Height+"="+Width/Height);
        mVideoView.setMediaController(mMediaController);
        // Once prepared, playback starts and the layout mode is chosen. Full screen uses mode 0.
        // Otherwise a true getVideoDirection() uses mode 1, and a false one uses mode 0 if the
        // container is taller than 220dp and mode 1 if not.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mVideoView.start();
                if (mIsFullScreen) {
                    mVideoView.setVideoLayout(Width, Height, 0);
                } else {
                    if(mVideoView.getVideoDirection()){
                        mVideoView.setVideoLayout(Width, Height, 1);
                    }else{
                        if(vitamio_fragment.getHeight()>PixelUtils.dip2px(NewVideoLiveStreamingActivity.this,220)){
                            mVideoView.setVideoLayout(Width, Height, 0);
                        }else {
                            mVideoView.setVideoLayout(Width, Height, 1);
                        }
                    }
                }
            }
        });
        // When playback ends the player is stopped and the replay button is shown; onClick
        // restarts from the same uri.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.stopPlayback();
                mPauseButton.setVisibility(View.VISIBLE);
            }
        });
        // video_ll is assigned at the end of viewInit, so this check relies on onCreate having run
        // viewInit before focus arrives.
        if (!mIsFullScreen && video_ll.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PixelUtils.dip2px(NewVideoLiveStreamingActivity.this,220));
            vitamio_fragment.setLayoutParams(params);
            mVideoView.setVideoLayout(Width, Height, 1);
        }
        mVideoView.requestFocus();
        mVideoView.setVideoQuality(16);
        // The controller's back view leaves landscape by requesting portrait. In portrait it
        // closes the activity, even when the container is expanded to full size.
        mMediaController.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFullScreen) {
                    NewVideoLiveStreamingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mMediaController.setFullScreenIconState(false);
                }else{
                    NewVideoLiveStreamingActivity.this.finish();
                }
            }
        });
        setFileName();
    }
    private void viewInit() {
        // Read first because the uri choice below depends on it.
        isHide = video.getVideoType();
        mVideoView = findViewById(R.id.vitamio);
        mPauseButton = findViewById(R.id.mediacontroller_play_pause);
        vitamio_fragment = findViewById(R.id.vitamio_fragment);

        mMediaController = new MediaController(this, true,vitamio_fragment);
        mMediaController.setVisibility(View.GONE);
        // From a requested portrait orientation, a true getVideoDirection() requests landscape,
        // and onConfigurationChanged then resizes. If it is false, the player toggles in place,
        // using the 220dp height as the threshold. Taller than 220dp collapses to the strip and
        // shows the tabs. Otherwise it expands to fill the screen, centres the video and hides the
        // tabs. From any other requested orientation it sets the icon off and requests portrait.
        mMediaController.setFullScreenListener(new MediaController.OnFullScreenListener() {
            @Override
            public void OnFullScreenListener() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if (mVideoView.getVideoDirection()) {
                        mMediaController.setFullScreenIconState(true);
                        NewVideoLiveStreamingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    else {
                        if(vitamio_fragment.getHeight()>PixelUtils.dip2px(NewVideoLiveStreamingActivity.this,220)){
                            mMediaController.setFullScreenIconState(false);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PixelUtils.dip2px(NewVideoLiveStreamingActivity.this,220));
                            vitamio_fragment.setLayoutParams(params);
                            video_ll.setVisibility(View.VISIBLE);
                            mVideoView.setVideoLayout(Width,Height,1);
                        }else {
                            mMediaController.setFullScreenIconState(true);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            vitamio_fragment.setLayoutParams(params);
                            FrameLayout.LayoutParams params1 =new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            params1.gravity = Gravity.CENTER;
                            mVideoView.setLayoutParams(params1);
                            video_ll.setVisibility(View.GONE);
                            mVideoView.setVideoLayout(Width,Height,0);
                        }

                    }
                } else {
                    mMediaController.setFullScreenIconState(false);
                    NewVideoLiveStreamingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        mPauseButton.setOnClickListener(this);
        // Type 1 plays the class's play URL, and every other type uses its live URL.
        if(isHide==1){
            uri = Uri.parse(video.getPlayVideoUrl());
        }else {
            uri = Uri.parse(video.getLiveVideoUrl());
        }
        mVideoView.setVideoURI(uri);
        mViewPager = findViewById(R.id.vp_view);
        mTabLayout = findViewById(R.id.tabs);
        // The chat tab is added only when MyApplication.HuanXinState is true. The titles come from
        // tab or tabs, so they match the number of fragments.
        if (MyApplication.HuanXinState) {
            fragments = new Fragment[]{new SynopsisFragment(), new LiveBroadcastChatRoomFragment(), new FileVideoFragment()};
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tab);
        }
        else {
            fragments = new Fragment[]{new SynopsisFragment(), new FileVideoFragment()};
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabs);
        }
        mViewPager.setAdapter(mAdapter);
        synopsisFragment = (SynopsisFragment) fragments[0];
        // Fragment positions depend on the count, so the array length decides which index holds
        // the attachment fragment. chatRoomFragment stays null in the two-tab case, and later code
        // null-checks it.
        if (fragments.length == 3) {
            chatRoomFragment = (LiveBroadcastChatRoomFragment) fragments[1];
            fileFragment = (FileVideoFragment) fragments[2];
        }
        else {
            fileFragment = (FileVideoFragment) fragments[1];
        }
        // The synopsis and chat fragments share one Bundle holding the class, while the attachment
        // fragment gets no arguments here. The chat fragment reports attachment changes back
        // through OnUpdateFile.
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO", video);
        if (chatRoomFragment != null) {
            chatRoomFragment.setArguments(bundle);
           chatRoomFragment.setListener(this);
        }
        synopsisFragment.setArguments(bundle);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // Looked up last. The full-screen listener and onWindowFocusChanged use it only after
        // viewInit has returned.
        video_ll = findViewById(R.id.video_ll);
        http();
    }

    public void http(){
        // The progress dialog stays up until one of the three callbacks dismisses it.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),this);
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETATTACHMENTLIST, DemoApplication.getInstance().getUserName(), video.getLiveClassId()), FileListDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object object, int tag) {
                // A status of ok refreshes the attachments. notallowspeak refreshes them too,
                // marks the chat fragment as banned if it exists and shows the description. Any
                // other status shows the description and closes the activity. dto is stored before
                // the status check in every case.
                dto = (FileListDTO) object;
                if (dto.getStatus().equals("ok")) {
                    fileFragment.data();
                }else if (dto.getStatus().equals("notallowspeak")) {
                    fileFragment.data();
                    if (chatRoomFragment != null) {
                        chatRoomFragment.setBannedToPost(true);
                    }
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }else{
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                    finish();
                }
                MyProgressDialog.getInstance().dismiss();
            }
            @Override
            public void onError(int errorCode, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + errorCode);
                MyProgressDialog.getInstance().dismiss();
            }
            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }

    //获取附件列表数据
    public List<FileListDTO.LiveClassAttachmentBean> getFileList() {
        // Returns null both before the first response arrives and when the response has no
        // attachment list.
        if (dto != null && dto.getLiveClassAttachment() != null) {
            return dto.getLiveClassAttachment();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Replay after completion reloads the same uri, hides the button and registers the same
        // prepared and completion handlers as onWindowFocusChanged. Any change to the layout logic
        // there must be made here as well.
        if (mPauseButton == v) {
            mVideoView.setVideoURI(uri);
            mPauseButton.setVisibility(View.GONE);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mVideoView.start();
                    if (mIsFullScreen) {
                        mVideoView.setVideoLayout(Width, Height, 0);
                    } else {
                        if(mVideoView.getVideoDirection()){
                            mVideoView.setVideoLayout(Width, Height, 1);
                        }else{
                            if(vitamio_fragment.getHeight()>PixelUtils.dip2px(NewVideoLiveStreamingActivity.this,220)){
                                mVideoView.setVideoLayout(Width, Height, 0);
                            }else {
                                mVideoView.setVideoLayout(Width, Height, 1);
                            }
                        }
                    }
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVideoView.stopPlayback();
                    mPauseButton.setVisibility(View.VISIBLE);
                }
            });
            setFileName();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back is consumed: it requests portrait and shows the controller without
        // closing. In portrait the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsFullScreen) {
            NewVideoLiveStreamingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaController.setFullScreenIconState(false);
            mMediaController.setVisibility(View.VISIBLE);
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setFileName() {
        // uri is assigned in viewInit, so the class name shows whenever viewInit has run; the
        // empty title covers a null uri.
        if (uri != null) {
            mMediaController.setFileName(video.getClassName());
        }
        else {
            mMediaController.setFileName("");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape marks full screen and fills the container with mode 0. Any other orientation
        // clears the flag and restores the 220dp strip with mode 1; video_ll visibility is not
        // changed here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsFullScreen = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            vitamio_fragment.setLayoutParams(params);
            mVideoView.setVideoLayout(Width,Height,0);
        }
        else {
            mIsFullScreen = false;
            vitamio_fragment.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,PixelUtils.dip2px(this,220)));
            mVideoView.setVideoLayout(Width,Height,1);
        }
    }

    private Timer timer = new Timer();
    /**
     * The timer thread only posts the body to the UI thread, so the counters and logTime run there
     * alongside the rest of the UI code.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isHide != 1) {
                        if (mRefiersh) {
                            if (isRefiersh == 5) {
                                isRefiersh = 0;
                            }
                            else {
                                isRefiersh++;
                            }
                        }
                    }
                    time++;
                    // Because time starts at 500, the first tick makes it 501, which exceeds 100,
                    // so logTime(0) is sent once and time resets to 0. After that, time reaches 61
                    // every 61 ticks, and each time logTime(1) is sent and time resets.
                    if(time>60){
                        if (time > 100) {
                            logTime(0);
                        }
                        else{
                            logTime(1);
                        }
                        time = 0;
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // The timer is cancelled before anything else so no new ticks are scheduled. The player is
        // then stopped and its reference cleared.
        timer.cancel();
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.destroyDrawingCache();
            mVideoView.stopPlayback();
            mVideoView = null;
        }

    }

    public void logTime(int state){
        // Sends the state with the user ID and class ID through the VISITLIVECLASS2 format. Only a
        // non-ok status gives feedback, as a toast, and errors or failures are silently ignored.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.VISITLIVECLASS2 ,UserInfoUtils.getInstance().getUserID(), video.getLiveClassId(),state), PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                PostOkDTO ok = (PostOkDTO) o;
                if (!ok.getStatus().equals("ok")) {
                    ToastUtils.getInstance().show(ok.getDescription().toString());
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    @Override
    public void OnUpdateFile(List<FileListDTO.LiveClassAttachmentBean> liveClassAttachment) {
        Log.d("-----------chat","更新文件");
        if(liveClassAttachment!=null&&fileFragment!=null&&dto!=null){
            dto.setLiveClassAttachment(liveClassAttachment);
            fileFragment.data();
        }

    }
}
