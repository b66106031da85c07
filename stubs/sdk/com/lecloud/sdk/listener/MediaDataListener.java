/* Stand-in for the LeCloud player SDK's media-data listener (not served by any registry): results of the media-data requests. */
package com.lecloud.sdk.listener;

import android.os.Bundle;

public interface MediaDataListener {
    void onMediaDataEvent(int event, Bundle bundle);
}
