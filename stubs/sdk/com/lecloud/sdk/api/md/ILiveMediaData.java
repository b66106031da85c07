/* Stand-in for the LeCloud player SDK's ILiveMediaData (not served by any registry): the live media-data fetcher that com.lecloud.sdk.api.md.a.c implements. */
package com.lecloud.sdk.api.md;

import com.lecloud.sdk.api.md.entity.action.LiveInfo;

public interface ILiveMediaData {
    String findUrlByRate(String rateType);

    String getUserId();

    String getVideoId();

    String getmActivityBeginTime();

    void requestGSLB(String root);

    void requestLive();

    void requestLive(String liveId);

    void resetLiveInfo(LiveInfo liveInfo);
}
