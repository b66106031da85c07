/*
 * Stand-in for BluetoothKit's BluetoothClient (not served by any registry): connects and subscribes
 * in the stand-in air (StandInDevices) instead of the radio. Results are posted on
 * the main thread.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothClient {
    public BluetoothClient(Context context) {
        if (BluetoothContext.get() == null) {
            BluetoothContext.set(context);
        }
    }

    /** Whether the system's Bluetooth adapter is on. */
    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (StandInDevices.class) {
            List<BleConnectStatusListener> list = StandInDevices.statusListeners.get(mac);
            if (list == null) {
                list = new ArrayList<>();
                StandInDevices.statusListeners.put(mac, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (StandInDevices.class) {
            List<BleConnectStatusListener> list = StandInDevices.statusListeners.get(mac);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * A registered device connects: STATUS_CONNECTED goes to its status listeners (when it was
     * not connected yet), then REQUEST_SUCCESS with its profile to response. Any other mac gets
     * REQUEST_FAILED and no status.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final BleGattProfile profile;
        synchronized (StandInDevices.class) {
            profile = StandInDevices.profiles.get(mac);
            if (profile != null && StandInDevices.connected.add(mac)) {
                StandInDevices.postStatus(mac, Constants.STATUS_CONNECTED);
            }
        }
        StandInDevices.main().post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(profile != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED, profile);
            }
        });
    }

    public void disconnect(String mac) {
        StandInDevices.dropConnection(mac);
    }

    /** Subscribes response to a characteristic of a connected device's profile, else REQUEST_FAILED. */
    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        final boolean ok;
        synchronized (StandInDevices.class) {
            BleGattProfile profile = StandInDevices.profiles.get(mac);
            ok = StandInDevices.connected.contains(mac) && profile != null && profile.containsCharacter(service, character);
            if (ok) {
                StandInDevices.subscribers.put(StandInDevices.key(mac, service, character), response);
            }
        }
        StandInDevices.main().post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            }
        });
    }

    /**
     * Searches the stand-in air with the adapter on: every device in reach is found once (a
     * BluetoothDevice of the system's adapter for its mac), then the search stops.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        final List<String> macs = new ArrayList<>();
        synchronized (StandInDevices.class) {
            if (isBluetoothOpened()) {
                macs.addAll(StandInDevices.profiles.keySet());
            }
        }
        StandInDevices.main().post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
                for (String mac : macs) {
                    response.onDeviceFounded(new SearchResult(BluetoothUtils.getRemoteDevice(mac)));
                }
                response.onSearchStopped();
            }
        });
    }

    /** A search here ends by itself at once, so there is nothing to stop. */
    public void stopSearch() {
    }
}
