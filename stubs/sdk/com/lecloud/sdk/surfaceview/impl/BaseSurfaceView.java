/* Stand-in for the LeCloud player SDK's BaseSurfaceView (not served by any registry): a plain SurfaceView; no picture is drawn. */
package com.lecloud.sdk.surfaceview.impl;

import android.content.Context;
import android.view.SurfaceView;

import com.lecloud.sdk.surfaceview.ISurfaceView;

public class BaseSurfaceView extends SurfaceView implements ISurfaceView {

    public BaseSurfaceView(Context context) {
        super(context);
    }

    /** No picture to scale. */
    public void setDisplayMode(int mode) {
    }

    /** No picture to size. */
    public void onVideoSizeChanged(int width, int height) {
    }
}
