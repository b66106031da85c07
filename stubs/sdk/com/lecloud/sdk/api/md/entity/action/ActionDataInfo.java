/* Stand-in for the LeCloud player SDK's ActionDataInfo entity (not served by any registry): an activity's data. */
package com.lecloud.sdk.api.md.entity.action;

public class ActionDataInfo {
    private final ActionPlayInfo actionPlayInfo = new ActionPlayInfo();

    public ActionPlayInfo getActionPlayInfo() {
        return actionPlayInfo;
    }
}
