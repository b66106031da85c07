/* Stand-in for the LeCloud player SDK's ActionPlayInfo entity (not served by any registry): the lives
   of an activity; with no LeCloud server it has none. */
package com.lecloud.sdk.api.md.entity.action;

public class ActionPlayInfo {

    /** null when the activity has no live with this id (here: always). */
    public LiveInfo getLiveInfoById(String liveId) {
        return null;
    }
}
