/* Stand-in for the LeCloud skin's UIVodVideoView (not served by any registry): the stand-in player view for recorded (VOD) videos. */
package com.lecloud.skin.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class UIVodVideoView extends BaseMediaDataVideoView {

    public UIVodVideoView(Context context) {
        super(context);
    }
}
