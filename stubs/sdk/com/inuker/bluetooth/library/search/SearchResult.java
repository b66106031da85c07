/* Stand-in for BluetoothKit's SearchResult (not served by any registry): a device found by a search.
   Nothing here searches, so none is ever made; Bluetooth_Activity only reads one from its Intent. */
package com.inuker.bluetooth.library.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResult implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
