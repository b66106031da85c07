/*
 * Stand-in for VideoLiveStreamingView of the app's Vitamio fork (not served by any registry): the
 * stand-in VideoView plus the fork's sizing calls. Its nominal picture is landscape.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoLiveStreamingView extends VideoView {

    public VideoLiveStreamingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no picture to fit into width x height (mode 0 fill, 1 fit). */
    public void setVideoLayout(int width, int height, int mode) {
    }

    /** true: the picture is wider than tall. */
    public boolean getVideoDirection() {
        return true;
    }
}
