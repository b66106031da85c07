/* Stand-in for BluetoothKit's SearchResult (not served by any registry): a device found by a search
   (BluetoothClient.search), with its name and mac. */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only the device: unlike BluetoothKit's SearchResult, it carries no RSSI or scan record.
 */
public class SearchResult implements Parcelable {

    public BluetoothDevice device;

    public SearchResult(BluetoothDevice device) {
        this.device = device;
    }

    public String getName() {
        String name = device.getName();
        return name == null ? "" : name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult((BluetoothDevice) in.readParcelable(BluetoothDevice.class.getClassLoader()));
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
