/* Stand-in for BluetoothKit's SearchResult (not served by any registry): a device found by a search. */
package com.inuker.bluetooth.library.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResult implements Parcelable {
    private final String address;
    private final String name;

    public SearchResult(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in.readString(), in.readString());
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
