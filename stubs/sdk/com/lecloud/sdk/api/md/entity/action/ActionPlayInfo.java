/* Stand-in for the LeCloud player SDK's ActionPlayInfo entity (not served by any registry): the lives of an activity. */
package com.lecloud.sdk.api.md.entity.action;

import java.util.ArrayList;
import java.util.List;

public class ActionPlayInfo {
    private final List<LiveInfo> liveInfos = new ArrayList<>();

    /** null when the activity has no live with this id. */
    public LiveInfo getLiveInfoById(String liveId) {
        for (LiveInfo info : liveInfos) {
            if (info.getLiveId() != null && info.getLiveId().equals(liveId)) {
                return info;
            }
        }
        return null;
    }
}
