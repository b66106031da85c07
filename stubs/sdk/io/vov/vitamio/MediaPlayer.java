/*
 * Stand-in for the Vitamio player's MediaPlayer (not served by any registry): the constants and
 * listener types the app uses, and the player handle the widget views pass to those listeners.
 * It decodes nothing.
 */
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {
    public static final int VIDEOQUALITY_HIGH = 16;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public MediaPlayer(Context context) {
    }

    /** Nothing plays, so the speed changes nothing. */
    public void setPlaybackSpeed(float speed) {
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
