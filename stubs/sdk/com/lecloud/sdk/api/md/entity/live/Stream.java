/* Stand-in for the LeCloud player SDK's Stream entity (not served by any registry): one stream of a
   live, by rate. With no LeCloud server nothing fills one in. */
package com.lecloud.sdk.api.md.entity.live;

public class Stream {
    private String rateType;
    private String streamUrl;

    public String getRateType() {
        return rateType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
