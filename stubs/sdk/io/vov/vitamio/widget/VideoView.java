/*
 * Stand-in for the Vitamio player's VideoView (not served by any registry): a plain SurfaceView
 * that plays nothing but keeps a player's state. Setting a path or URI prepares it: onPrepared and
 * then onBufferingUpdate(100) are posted on the main thread; start() plays once prepared (a start
 * before that plays as soon as it is); playToEnd() lets a run or test end the media.
 * May be called from any thread.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private Uri uri;
    /** Bumped whenever the source changes, so a pending prepare of an old source is dropped. */
    private int generation;
    private boolean prepared;
    private boolean playing;
    private boolean startWhenPrepared;
    private long position;
    private long playingSince;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new MediaPlayer(context);
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public synchronized void setVideoURI(Uri newUri) {
        uri = newUri;
        final int current = ++generation;
        prepared = false;
        playing = false;
        position = 0;
        if (newUri == null || newUri.toString().isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoView.this) {
                    if (current != generation) {
                        return;
                    }
                    prepared = true;
                    if (startWhenPrepared) {
                        start();
                    }
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(player, 100);
                }
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    /** Shows the controller over this view: it goes into this view's parent unless it has a place already. */
    public void setMediaController(MediaController controller) {
        controller.setMediaPlayer(this);
        if (controller.getParent() == null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(controller);
        }
    }

    /** Nothing is decoded, so the quality changes nothing. */
    public void setVideoQuality(int quality) {
    }

    /** There is no picture to lay out. */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    @Override
    public synchronized void start() {
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (!playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Override
    public synchronized void pause() {
        startWhenPrepared = false;
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public synchronized void stopPlayback() {
        generation++;
        prepared = false;
        playing = false;
        startWhenPrepared = false;
        position = 0;
    }

    /**
     * Stand-in only: the media reaches its end. Playback stops and onCompletion is posted on the
     * main thread.
     */
    public void playToEnd() {
        synchronized (this) {
            if (!prepared) {
                return;
            }
            position = getCurrentPosition();
            playing = false;
            startWhenPrepared = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
            }
        });
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    /** The length is not known: 0. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public synchronized long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    @Override
    public synchronized void seekTo(long pos) {
        position = pos;
        playingSince = SystemClock.uptimeMillis();
    }

    @Override
    public synchronized int getBufferPercentage() {
        return prepared ? 100 : 0;
    }
}
