/* Stand-in for the LeCloud player SDK's LiveInfo entity (not served by any registry): one live of an
   activity, with its streams. With no LeCloud server its id is never filled in. */
package com.lecloud.sdk.api.md.entity.action;

import com.lecloud.sdk.api.md.entity.live.Stream;

import java.util.List;

public class LiveInfo {
    private String liveId;
    private List<Stream> streams;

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
