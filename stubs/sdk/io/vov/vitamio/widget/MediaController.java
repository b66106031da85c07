/*
 * Stand-in for MediaController of the app's Vitamio fork (not served by any registry): a bar built
 * in code with back, the file name, play/pause and full screen, working on the player it is given.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaController extends FrameLayout {
    public TextView back;
    private final TextView fileName;
    private final TextView playPause;
    private final TextView fullScreen;
    private MediaPlayerControl player;
    private OnFullScreenListener fullScreenListener;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    public interface OnFullScreenListener {
        void OnFullScreenListener();
    }

    public MediaController(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        back = text(bar, "返回");
        fileName = text(bar, "");
        playPause = text(bar, "播放");
        fullScreen = text(bar, "全屏");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                    updatePausePlay();
                }
            }
        });
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenListener != null) {
                    fullScreenListener.OnFullScreenListener();
                }
            }
        });
    }

    /** The fork's form: the controller sits at the bottom of container. */
    public MediaController(Context context, boolean fromXml, FrameLayout container) {
        this(context);
        container.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView text(LinearLayout bar, String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setPadding(16, 8, 16, 8);
        bar.addView(t);
        return t;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    public void setFileName(String name) {
        fileName.setText(name);
    }

    public void setFullScreenListener(OnFullScreenListener l) {
        fullScreenListener = l;
    }

    public void setFullScreenIconState(boolean isFullScreen) {
        fullScreen.setText(isFullScreen ? "退出全屏" : "全屏");
    }

    /** Shows the bar; it hides itself after timeout ms (0 = stays). */
    public void show(int timeout) {
        setVisibility(VISIBLE);
        updatePausePlay();
        removeCallbacks(hide);
        if (timeout > 0) {
            postDelayed(hide, timeout);
        }
    }

    private void updatePausePlay() {
        playPause.setText(player != null && player.isPlaying() ? "暂停" : "播放");
    }
}
