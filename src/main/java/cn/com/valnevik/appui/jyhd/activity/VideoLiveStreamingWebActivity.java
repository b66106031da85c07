/*
 * Plays a live class inside a WebView and shows tab pages next to it for a synopsis, an optional
 * chat room and the class's attachments. onCreate reads the class bean from the intent and builds
 * the tab pages. It then starts a one-second timer and the attachment request, configures and
 * loads the stream page, and registers a chat broadcast receiver. The attachment response is
 * cached in dto and exposed through getFileList, and the chat fragment can replace that list
 * through OnUpdateFile. A custom WebChromeClient swaps the page for a fullscreen video view, and
 * both back paths leave fullscreen before stepping back in web history, while viewing time is
 * reported through logTime only while the activity is resumed.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.base.FileListDTO;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.fragment.FileFragment;
import cn.com.valnevik.appui.jyhd.fragment.LiveBroadcastChatRoomFragment;
import cn.com.valnevik.appui.jyhd.fragment.SynopsisFragment;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnUpdateFileListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.melroza.circledemo.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * Implements OnUpdateFileListener so the chat fragment, which is given this activity as its
 * listener, can push a new attachment list.
 */
public class VideoLiveStreamingWebActivity extends BaseActivity implements OnUpdateFileListener {

    private WebView web_video;
    private VideoLiveStreamingDTO.LiveClassListBean video;
    /**
     * Fullscreen video view handed over by the WebView; it is non-null exactly while fullscreen is
     * showing, which inCustomView and onHideCustomView test.
     */
    private View xCustomView;
    private MyWebChromeClient xwebchromeclient;
    /**
     * Paired with xCustomView; it is invoked when leaving fullscreen so the page is told its view
     * was removed.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout video_fullView;
    private FrameLayout web_fragment;
    private LinearLayout video_ll;
    private LiveBroadcastChatRoomFragment chatRoomFragment;
    private FileFragment fileFragment;
    private SynopsisFragment synopsisFragment;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Holds either three pages with chat or two without, chosen in viewInit; the title arrays
     * below must match these pages in length and order.
     */
    private Fragment[] fragments;
    private String[] tab = new String[]{"简介", "交流", "附件"};
    private String[] tabs = new String[]{"简介", "附件"};
    private ViewPagerAdapter mAdapter;
    private LiveVideoReceiver liveVideoReceiver;
    /**
     * Last attachment response; it is null until http() succeeds, and its attachment list can
     * later be replaced by OnUpdateFile.
     */
    private FileListDTO dto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isTheme=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_streaming_web);
        // The launching intent must carry a serializable VIDEO extra; getExtras() returns null
        // when there are no extras, which would throw here. It is read before viewInit because
        // http() and the fragment bundle use it.
        video = (VideoLiveStreamingDTO.LiveClassListBean) getIntent().getExtras().getSerializable("VIDEO");
        viewInit();
        // Runs after viewInit because it needs the web_video looked up there.
        openWebView();
        registerLoggedInReceiver();
    }

    private void viewInit() {
        web_video = findViewById(R.id.web_video);
        video_fullView = findViewById(R.id.video_fullView);
        web_fragment = findViewById(R.id.web_fragment);
        video_ll = findViewById(R.id.video_ll);
        mViewPager = findViewById(R.id.vp_view);
        mTabLayout = findViewById(R.id.tabs);
        // The chat page exists only when this flag is set; otherwise chatRoomFragment stays null,
        // which every later chat access checks.
        if (MyApplication.HuanXinState) {
            fragments = new Fragment[]{synopsisFragment = new SynopsisFragment(),
                    chatRoomFragment = new LiveBroadcastChatRoomFragment(), fileFragment = new FileFragment()};
            mViewPager.setAdapter(mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tab));
        } else {
            fragments = new Fragment[]{synopsisFragment = new SynopsisFragment(),
                    fileFragment = new FileFragment()};
            mViewPager.setAdapter(mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        }
        // One bundle with the class bean is shared by the synopsis and chat pages; the file page
        // gets no arguments.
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

        // timer and task are field initializers, so they already exist here; the first tick fires
        // after one second and then every second. A TimerTask can be scheduled only once, so this
        // must run once per activity.
        timer.schedule(task, 1000, 1000);
        http();
    }

    public void http() {
        // The progress dialog is a shared instance; each of the three callbacks dismisses it, and
        // so do the WebView page events.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETATTACHMENTLIST, DemoApplication.getInstance().getUserName(), video.getLiveClassId()), FileListDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object t, int requestCode) {
                dto = (FileListDTO) t;
                // ok refreshes the file page. notallowspeak also refreshes it, but additionally
                // mutes the chat page and shows the server description. Any other status shows the
                // description and closes the activity. A null status would throw on equals.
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
            public void onError(int responseCode, Exception e) {
                // On HTTP errors or failures dto stays as it was, so before a first success
                // getFileList keeps returning null.
                ToastUtils.getInstance().show("错误提示：" + responseCode);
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
     * Returns null both before the attachment request succeeds and when the response had no
     * attachment list, so callers must handle null.
     */
    public List<FileListDTO.LiveClassAttachmentBean> getFileList() {
        return dto != null && dto.getLiveClassAttachment() != null ? dto.getLiveClassAttachment() : null;
    }


    public void openWebView() {
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            web_video.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_video.loadUrl(video.getLiveVideoUrl());
        web_video.getSettings().setJavaScriptEnabled(true);
        web_video.getSettings().setUseWideViewPort(false);
        web_video.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);/*优先使用单列显示*/
        web_video.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        web_video.getSettings().setNeedInitialFocus(true);
        web_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许js弹出窗口
        web_video.getSettings().setLoadsImagesAutomatically(true);/*图片自动加载*/
        web_video.getSettings().supportMultipleWindows();/*多窗口*/
        web_video.setDownloadListener(new MyWebViewDownLoadListener());
        web_video.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links are consumed by returning true, so the WebView does not navigate to
                // them; any other URL returns false and loads in this WebView.
                if (MailTo.isMailTo(url)) {
                    MailTo.parse(url);
                    MyProgressDialog.getInstance().dismiss();
                    return true;
                } else {
                    MyProgressDialog.getInstance().dismiss();
                    return false;
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyProgressDialog.getInstance().dismiss();
            }

            // This error overload is API 23 and later, hence the annotation; older systems do not
            // call it.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                MyProgressDialog.getInstance().dismiss();
            }
        });
        // Kept in a field so hideCustomView can call its onHideCustomView directly.
        xwebchromeclient = new MyWebChromeClient();
        web_video.setWebChromeClient(xwebchromeclient);
    }

    @Override
    public void OnUpdateFile(List<FileListDTO.LiveClassAttachmentBean> file) {
        Log.d("-----------chat", "更新文件");
        if (file != null && fileFragment != null && dto != null) {
            dto.setLiveClassAttachment(file);
            fileFragment.data();
        }
    }

    /**
     * Downloads are not handled in place: the URL is opened with an ACTION_VIEW intent, and
     * startActivity throws ActivityNotFoundException if nothing can handle it.
     */
    class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    public class MyWebChromeClient extends WebChromeClient {

        private View xprogressvideo;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Orientation and WebView visibility change before the duplicate check below, so they
            // take effect even when the new view is refused.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            web_video.setVisibility(View.GONE);
            //如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The fullscreen container replaces the page, the tab area and video_ll until
            // onHideCustomView restores them.
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
            web_fragment.setVisibility(View.GONE);
            video_ll.setVisibility(View.GONE);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;
            // Undoes onShowCustomView in reverse. Clearing xCustomView lets the next
            // onShowCustomView accept a new view.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            web_fragment.setVisibility(View.VISIBLE);
            video_ll.setVisibility(View.VISIBLE);
            web_video.setVisibility(View.VISIBLE);
            super.onHideCustomView();
        }


        @Override
        public View getVideoLoadingProgressView() {//视频加载时进程loading
            // Inflated on the first request and reused for every later loading state.
            if (xprogressvideo == null) {
                LayoutInflater inflater = LayoutInflater.from(VideoLiveStreamingWebActivity.this);
                xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return xprogressvideo;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.d("----", "555555555555555");
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.d("----", "66666666666666666");
            WebView newWebView = new WebView(VideoLiveStreamingWebActivity.this);
            newWebView.setWebViewClient(new WebViewClient());
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            newWebView.setWebChromeClient(new MyWebChromeClient());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;

        }

    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void back(View view) {
        if (inCustomView()) {
            hideCustomView();
        } else if (web_video.canGoBack()) {
            web_video.goBack();
        } else {
            super.back(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (inCustomView()) {
            hideCustomView();
        } else if (web_video.canGoBack()) {
            web_video.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Counts timer ticks. The start value of 500 makes the first tick exceed 100. Example: tick 1
     * sees 501, sends logTime(0) and resets to 0. After that, 61 ticks reach 61, which sends
     * logTime(1) and resets, so later reports carry 1 about every 61 resumed seconds.
     */
    private long time = 500;
    /**
     * Set by onPause and cleared by onResume; while it is set, ticks return early and the counter
     * does not advance.
     */
    private boolean paused;

    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The TimerTask runs on the timer's background thread. Posting to the UI thread keeps
            // time and paused on the main thread, where onPause and onResume also write them.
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
    protected void onResume() {
        super.onResume();
        paused = false;
        web_video.onResume();
        web_video.resumeTimers();//恢复pauseTimers时加载的资源
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        web_video.onPause();
        // pauseTimers is process-wide and covers every WebView, including popup windows from
        // onCreateWindow; resumeTimers in onResume undoes it.
        web_video.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page before destroy stops stream playback. The clients are then detached
        // so the WebView drops its references to them.
        web_video.loadUrl("about:blank");
        web_video.stopLoading();
        if (web_video != null) {
            web_video.clearCache(true);
        }
        web_video.setWebChromeClient(null);
        web_video.setWebViewClient(null);     //防止内存泄露
        web_video.destroy();
        web_video = null;
        // Cancelling the timer stops further ticks, so no new report is scheduled after the
        // activity is destroyed.
        timer.cancel();
        // The receiver is null only if registerLoggedInReceiver never ran.
        if (liveVideoReceiver != null) {
            unregisterReceiver(liveVideoReceiver);
        }
        super.onDestroy();
    }

    /** 直播观看时长统计
     */
    public void logTime(int time) {
        // Sends the user id, the live class id and the 0 or 1 flag as the format arguments. Only a
        // non-ok status is shown to the user; HTTP errors and network failures are ignored.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.VISITLIVECLASS2, UserInfoUtils.getInstance().getUserID(), video.getLiveClassId(), time), PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object t, int requestCode) {
                PostOkDTO postDTO = (PostOkDTO) t;
                if (postDTO.getStatus().equals("ok")) {
                } else {
                    ToastUtils.getInstance().show(postDTO.getDescription().toString());
                }
            }

            @Override
            public void onError(int responseCode, Exception e) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * Shows the notification's message content as a toast.
     */
    public void onGetLiveChatMessageEvent(NotificationDTO notification){
        ToastUtils.getInstance().show(notification.getMessage_content());

        Log.d("GetuiSdkDemo", "接受消息");
    }
    private void registerLoggedInReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("LIVEVIDEOCHAT");
        liveVideoReceiver = new LiveVideoReceiver();
        Log.d("anxu------", "注册重新登陆广播");
        // Only senders holding CHAT_PERMISSION can deliver to this receiver, and the null
        // scheduler makes onReceive run on the main thread.
        registerReceiver(liveVideoReceiver, mIntentFilter, LiveBroadcastChatRoomFragment.CHAT_PERMISSION, null);
    }

    class LiveVideoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Expects a serializable CHAT extra; the message is dropped when no chat page exists.
            NotificationDTO notification = (NotificationDTO) intent.getExtras().getSerializable("CHAT");
            if(chatRoomFragment!=null){
                chatRoomFragment.receiveMessage(notification.getMessage_content());
            }
            Log.d("anxu------", "接收到直播聊天广播");
        }
    }
}
