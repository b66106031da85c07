/* Stand-in for the LeCloud player SDK's LiveAuthInfo entity (not served by any registry): a live-auth answer with its streams. */
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiveAuthInfo implements Parcelable {
    private String liveId;
    private String errCode;
    private String errMsg;
    private boolean hls;
    private List<Stream> streams = new ArrayList<>();

    /** Whether to play by HLS: the answer's choice, else the caller's. */
    public boolean playTypeHls(boolean usehls) {
        return hls || usehls;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveId);
        dest.writeString(errCode);
        dest.writeString(errMsg);
    }
}
