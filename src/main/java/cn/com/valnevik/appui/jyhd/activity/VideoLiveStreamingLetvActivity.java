/*
 * Plays one class video, live or recorded, in a container a third of the screen tall and fills it
 * when turned to landscape, with tabbed fragment pages below. onCreate reads the "VIDEO" extra,
 * picks the live or on-demand view by getIsStoped(), hands it a data source through playVideo and
 * routes player events to handlePlayerEvent. viewInit builds the pages and calls http(), which
 * loads the attachment list into dto; the pages read it back through getFileList and OnUpdateFile.
 * A one-second timer reports viewing time through logTime while the activity is not paused, and
 * onDestroy cancels it.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.base.FileListDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.fragment.FileLetvFragment;
import cn.com.valnevik.appui.jyhd.fragment.LiveBroadcastChatRoomFragment;
import cn.com.valnevik.appui.jyhd.fragment.SynopsisFragment;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnUpdateFileListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.skin.videoview.live.UIActionLiveVideoView;
import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.mabeijianxi.smallvideorecord2.Log;
import com.melroza.circledemo.MyApplication;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class VideoLiveStreamingLetvActivity extends BaseActivity implements OnUpdateFileListener {

    /**
     * Class record passed in by the caller; onCreate reads it before any other step, so every
     * later method assumes it is set.
     */
    private VideoLiveStreamingDTO.LiveClassListBean video;

    /**
     * Either the live or the on-demand view, chosen once in onCreate and never replaced
     * afterwards.
     */
    private IMediaDataVideoView videoView;
    private RelativeLayout videoContainer;

    /**
     * Full display height in pixels, used only to size the portrait container.
     */
    private int SCREEN_HEIGHT;

    private String mActionId = "YOUR_ACTION_ID";
    private String UUID = "YOUR_UUID";
    private String VUID = "YOUR_VUID";
    private String PU = "YOUR_PU";
    private boolean mUseHls = false;
    /**
     * Sent empty in the live data-source bundle built by playVideo.
     */
    private String mCustomerId = "";
    private String cuid = "";
    private String utoken = "";

    public int PING = 0;
    /**
     * Three titles matching the three pages built when the chat page exists.
     */
    private String[] tab = {"\u7b80\u4ecb", "\u4ea4\u6d41", "\u9644\u4ef6"};
    /**
     * Two titles for the layout without the chat page; the title count must match the fragments
     * array handed to the adapter.
     */
    private String[] tabs = {"\u7b80\u4ecb", "\u9644\u4ef6"};

    //tabLayout
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ViewPagerAdapter mAdapter;
    private LiveBroadcastChatRoomFragment chatRoomFragment;
    private FileLetvFragment fileFragment;
    private SynopsisFragment synopsisFragment;
    private Fragment[] fragments;
    /**
     * Last attachment response; stays null until http() succeeds, which the null checks in
     * OnUpdateFile and getFileList rely on.
     */
    private FileListDTO dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window format and flags are applied before setContentView so the first layout pass
        // already sees them.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 保持常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_streaming_letv);
        // Throws if the intent carries no extras, so callers must always put the serializable
        // "VIDEO" entry.
        video = (VideoLiveStreamingDTO.LiveClassListBean) getIntent().getExtras().getSerializable("VIDEO");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_HEIGHT = dm.heightPixels;

        // Portrait container height is a third of the screen, e.g. 1920 pixels gives 640;
        // onConfigurationChanged restores this same object.
        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, SCREEN_HEIGHT / 3);
        videoContainer = findViewById(R.id.activity_video_live_streaming_letv_add);
        videoContainer.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A getIsStoped() value of 0 selects the live view; any other value selects on-demand
        // playback, and playVideo branches on the same test.
        if (video.getIsStoped() == 0) {
            videoView = new UIActionLiveVideoView(this);
        } else {
            videoView = new UIVodVideoView(this);
        }

        videoContainer.addView((View) videoView, params);
        // Runs after the view is created and attached, since playVideo passes the data source to
        // that view.
        playVideo();
        VideoViewListener videoViewListener = new VideoViewListener() {
            @Override
            public void onStateResult(int event, Bundle bundle) {
                handlePlayerEvent(event, bundle);
            }

            @Override
            public String onGetVideoRateList(LinkedHashMap<String, String> linkedHashMap) {
                // Logs the rate list and returns its map text unchanged to the player.
                Log.d("------", "" + linkedHashMap.toString());
                return linkedHashMap.toString();
            }

        };
        videoView.setVideoViewListener(videoViewListener);
        viewInit();
        // The task and timer are field initializers, so they already exist here; the first tick
        // comes one second after creation.
        timer.schedule(task, 1000, 1000);//延时1000ms后执行，1000ms执行一次

    }

    /**
     * 初始化控件
     */
    private void viewInit() {
        mViewPager = findViewById(R.id.vp_view);
        mTabLayout = findViewById(R.id.tabs);
        // The chat page is built only when this flag is set, so chatRoomFragment stays null
        // otherwise and each later use checks for that.
        if (MyApplication.HuanXinState) {
            fragments = new Fragment[]{
                    synopsisFragment = new SynopsisFragment(),
                    chatRoomFragment = new LiveBroadcastChatRoomFragment(),
                    fileFragment = new FileLetvFragment()
            };
            mViewPager.setAdapter(mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tab));
        } else {
            fragments = new Fragment[]{
                    synopsisFragment = new SynopsisFragment(),
                    fileFragment = new FileLetvFragment()
            };
            mViewPager.setAdapter(mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        }

        // One bundle carrying the class record is shared by the synopsis and chat pages; the file
        // page gets no arguments.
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
        http();
    }
    /**
     * Shows a progress dialog, loads the attachment list for the current user and class, and
     * dismisses the dialog on every outcome.
     */
    public void http() {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETATTACHMENTLIST,
                DemoApplication.getInstance().getUserName(), video.getLiveClassId()), FileListDTO.class, new LK_OkHttpUtil.OnRequestListener() {

            @Override
            public void onSuccess(Object result, int id) {
                // dto is kept before the status is checked, so even a rejected response stays
                // readable through getFileList.
                dto = (FileListDTO) result;
                if (dto.getStatus().equals("ok")) {
                    fileFragment.data();
                } else if (dto.getStatus().equals("notallowspeak")) {
                    fileFragment.data();
                    if (chatRoomFragment != null)
                        chatRoomFragment.setBannedToPost(true);
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                } else {
                    // Any other status shows the description and closes the activity.
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                    finish();
                }

                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int status, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + status);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException error) {
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The timer task skips its tick while this flag is true, so time spent paused is not
        // counted.
        paused = false;
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks from posting logTime calls while the activity is
        // torn down.
        timer.cancel();
        super.onDestroy();
        if (videoView != null)
            videoView.onDestroy();
    }



    /**
     * Replaces the attachments on the loaded response and refreshes the file page; it does nothing
     * until http() has filled dto.
     */
    @Override
    public void OnUpdateFile(List<FileListDTO.LiveClassAttachmentBean> list) {
        android.util.Log.d("-----------chat", "更新文件");
        if (list != null && fileFragment != null && dto != null) {
            dto.setLiveClassAttachment(list);
            fileFragment.data();
        }
    }

    // 上传学生访问在线课堂时长
    public void logTime(int duration) {
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.VISITLIVECLASS2, UserInfoUtils.getInstance().getUserID(), video.getLiveClassId(), duration),
                PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int id) {
                        PostOkDTO ok = (PostOkDTO) result;
                        if (!ok.getStatus().equals("ok")) {
                            ToastUtils.getInstance().show(ok.getDescription().toString());
                        }
                    }

                    @Override
                    public void onError(int status, Exception e) {

                    }

                    @Override
                    public void onFailure(IOException error) {

                    }
                });
    }

    private Timer timer = new Timer();
    /**
     * Counts unpaused ticks. Starting at 500, the first tick makes it 501, above 100, so
     * logTime(0) is sent and the count resets to 0; after that each 61 unpaused seconds reach 61,
     * which lies between 60 and 100, so logTime(1) is sent.
     */
    private long time = 500;
    private boolean paused;
    private boolean isLive=false;
    private TimerTask task = new TimerTask() {
        public void run() {
            // Ticks run on the timer's own thread; posting to the UI thread keeps every read and
            // write of paused and time on that one thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (paused) {
                        return;
                    }
                    time++;
                    if (time > 60) {
                        if (time > 100) {
                            logTime(0);
                        }else{
                            logTime(1);
                        }
                        time = 0;
                    }

                }
            });
        }
    };

    /**
     * Returns null when nothing has loaded yet or the response has no attachment list, so callers
     * must check for null.
     */
    public List<FileListDTO.LiveClassAttachmentBean> getFileList() {
        if (dto != null && dto.getLiveClassAttachment() != null)
            return dto.getLiveClassAttachment();
        else
            return null;
    }

    LinearLayout.LayoutParams layoutParams1;
    /**
     * Landscape layout that lets the video fill the whole screen.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player view sees the new configuration before the container is resized.
        if (videoView != null)
            videoView.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            videoContainer.setLayoutParams(layoutParams);
        } else {// 竖屏
            videoContainer.setLayoutParams(layoutParams1);
        }

    }

    /**
     * Builds the bundle for the chosen view: the live branch puts the service live ID as action ID
     * plus the HLS flag and account fields, and the on-demand branch resets the player and puts
     * the user and video IDs.
     */
    private void playVideo() {
        Bundle mBundle = new Bundle();
        if (video.getIsStoped() == 0) {
            if (video.getServiceLiveId() != null) {
                mBundle.putInt("playMode", 10002);
                mBundle.putString("actionId", video.getServiceLiveId().toString());
                mBundle.putBoolean("usehls", mUseHls);
                mBundle.putString("customerId", mCustomerId);
                mBundle.putString("cuid", cuid);
                mBundle.putString("utoken", utoken);
            } else {
                // No live ID yet: the user is told, and an empty bundle still goes to
                // setDataSource below.
                ToastUtils.getInstance().show("直播还没有创建");
            }

        } else {
            if (videoView != null) {
                if (video.getVODId() != null && video.getVODUserId() != null) {
                    videoView.resetPlayer();
                    mBundle.putInt("playMode", 10000);
                    mBundle.putString("uuid", video.getVODUserId().toString());
                    mBundle.putString("vuid", video.getVODId().toString());
                } else {
                    ToastUtils.getInstance().show("还未生成回播视频");
                }
            }
        }
        videoView.setDataSource(mBundle);

    }


    /**
     * 210 matters only for the on-demand view, whose surface is resized from the width and height
     * in the event bundle; 208 starts playback; 8003 applies the live cache settings.
     */
    private void handlePlayerEvent(int state, Bundle bundle) {
        switch (state) {
            // when video size change (size info is in bundle)
            case 210:
                if (videoView != null && (videoView instanceof UIVodVideoView)) {
                    ISurfaceView surfaceView = ((UIVodVideoView) videoView).getSurfaceView();
                    ((BaseSurfaceView) surfaceView).setDisplayMode(1);
                    int width = bundle.getInt("width");
                    int height = bundle.getInt("height");
                    ((BaseSurfaceView) surfaceView).onVideoSizeChanged(width, height);
                }

                break;
            // when video prepared
            case 208:
                if (videoView != null)
                    videoView.onStart();
                break;
            case 8003:
                setActionLiveParameter(mUseHls);
                break;
        }
    }

    /**
     * mUseHls is never changed after its false initializer, so the non-HLS values below are the
     * ones applied; the HLS branch uses larger caches and a longer maximum delay.
     */
    private void setActionLiveParameter(boolean hls) {
        if (hls) {
            videoView.setCacheWatermark(1000, 100);
            videoView.setMaxDelayTime(50000);
            videoView.setCachePreSize(1000);
            videoView.setCacheMaxSize(40000); // optimize cache
        } else {
            videoView.setCacheWatermark(500, 100);
            videoView.setMaxDelayTime(1000);
            videoView.setCachePreSize(200);
            videoView.setCacheMaxSize(10000);
        }
    }
}
