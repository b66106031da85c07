/* Stand-in for the LeCloud player SDK's IMediaDataVideoView (not served by any registry): a player view fed with a data-source bundle. */
package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

public interface IMediaDataVideoView {
    void setVideoViewListener(VideoViewListener listener);

    void setDataSource(Bundle bundle);

    void resetPlayer();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void setCacheWatermark(int high, int low);

    void setMaxDelayTime(int ms);

    void setCachePreSize(int size);

    void setCacheMaxSize(int size);
}
