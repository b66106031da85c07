/*
 * Stand-in for the LeCloud player SDK's player view (not served by any registry): a FrameLayout
 * built in code with a surface and a status line. It plays nothing. setDataSource with a live
 * source (playMode 10002 + actionId) posts events 8003 (live data ready), 208 (prepared) and 210
 * (video size, "width"/"height"); a VOD source (playMode 10000 + uuid + vuid) posts 208 and 210;
 * an empty bundle posts nothing. onStart() then plays.
 */
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

public class BaseMediaDataVideoView extends FrameLayout implements IMediaDataVideoView {
    private static final int PLAY_MODE_VOD = 10000;
    private static final int PLAY_MODE_LIVE = 10002;
    private static final int EVENT_PREPARED = 208;
    private static final int EVENT_VIDEO_SIZE = 210;
    private static final int EVENT_LIVE_READY = 8003;

    private final BaseSurfaceView surfaceView;
    private final TextView status;
    private VideoViewListener listener;
    /** Bumped whenever the source changes, so events of an old source are dropped. */
    private int generation;
    private String title = "";
    private boolean prepared;
    private boolean playing;
    private boolean pausedWhilePlaying;

    public BaseMediaDataVideoView(Context context) {
        super(context);
        surfaceView = new BaseSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        status = new TextView(context);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showStatus("无视频源");
    }

    public ISurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(Bundle bundle) {
        final int current = ++generation;
        prepared = false;
        playing = false;
        int playMode = bundle.getInt("playMode", 0);
        final boolean live = playMode == PLAY_MODE_LIVE && bundle.getString("actionId") != null;
        boolean vod = playMode == PLAY_MODE_VOD && bundle.getString("uuid") != null && bundle.getString("vuid") != null;
        if (!live && !vod) {
            title = "";
            showStatus("无视频源");
            return;
        }
        title = live ? "直播 " + bundle.getString("actionId") : "点播 " + bundle.getString("vuid");
        showStatus("准备中");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current != generation) {
                    return;
                }
                if (live) {
                    report(EVENT_LIVE_READY, new Bundle());
                }
                prepared = true;
                showStatus("已就绪");
                report(EVENT_PREPARED, new Bundle());
                Bundle size = new Bundle();
                size.putInt("width", 1280);
                size.putInt("height", 720);
                report(EVENT_VIDEO_SIZE, size);
            }
        });
    }

    private void report(int event, Bundle bundle) {
        if (listener != null) {
            listener.onStateResult(event, bundle);
        }
    }

    private void showStatus(String state) {
        status.setText(title.isEmpty() ? state : title + " " + state);
    }

    @Override
    public void resetPlayer() {
        generation++;
        prepared = false;
        playing = false;
        title = "";
        showStatus("无视频源");
    }

    @Override
    public void onStart() {
        if (prepared) {
            playing = true;
            showStatus("播放中");
        }
    }

    @Override
    public void onResume() {
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false;
            onStart();
        }
    }

    @Override
    public void onPause() {
        if (playing) {
            playing = false;
            pausedWhilePlaying = true;
            showStatus("已暂停");
        }
    }

    @Override
    public void onDestroy() {
        resetPlayer();
        listener = null;
    }

    /** The layout follows the parent; nothing else changes. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Nothing is buffered, so the cache settings change nothing. */
    @Override
    public void setCacheWatermark(int high, int low) {
    }

    @Override
    public void setMaxDelayTime(int ms) {
    }

    @Override
    public void setCachePreSize(int size) {
    }

    @Override
    public void setCacheMaxSize(int size) {
    }
}
