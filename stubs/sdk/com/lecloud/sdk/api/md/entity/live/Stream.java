/* Stand-in for the LeCloud player SDK's Stream entity (not served by any registry): one stream of a live, by rate. */
package com.lecloud.sdk.api.md.entity.live;

public class Stream {
    private final String rateType;
    private final String streamUrl;

    public Stream(String rateType, String streamUrl) {
        this.rateType = rateType;
        this.streamUrl = streamUrl;
    }

    public String getRateType() {
        return rateType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
