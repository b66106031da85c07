/* Stand-in for the LeCloud skin's UIActionLiveVideoView (not served by any registry): the stand-in player view for live ("action") streams. */
package com.lecloud.skin.videoview.live;

import android.content.Context;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class UIActionLiveVideoView extends BaseMediaDataVideoView {

    public UIActionLiveVideoView(Context context) {
        super(context);
    }
}
