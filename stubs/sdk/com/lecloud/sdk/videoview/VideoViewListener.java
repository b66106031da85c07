/* Stand-in for the LeCloud player SDK's VideoViewListener (not served by any registry): player events with their data. */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

import java.util.LinkedHashMap;

public interface VideoViewListener {
    void onStateResult(int event, Bundle bundle);

    String onGetVideoRateList(LinkedHashMap<String, String> rateList);
}
