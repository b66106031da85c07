/* Stand-in for the LeCloud player SDK's NodeInfoList entity (not served by any registry): a scheduling answer, or its error. */
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeInfoList implements Parcelable {
    private String ercode;
    private String errinfo;

    public boolean isError() {
        return ercode != null;
    }

    public String getErcode() {
        return ercode;
    }

    public String getErrinfo() {
        return errinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ercode);
        dest.writeString(errinfo);
    }
}
