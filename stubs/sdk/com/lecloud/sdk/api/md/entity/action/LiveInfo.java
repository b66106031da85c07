/* Stand-in for the LeCloud player SDK's LiveInfo entity (not served by any registry): one live of an activity, with its streams. */
package com.lecloud.sdk.api.md.entity.action;

import com.lecloud.sdk.api.md.entity.live.Stream;

import java.util.List;

public class LiveInfo {
    private final String liveId;
    private List<Stream> streams;

    public LiveInfo(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }
}
