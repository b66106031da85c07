/*
 * The air of the BluetoothKit stand-in (not part of BluetoothKit): the BLE devices in reach, which
 * a run or test registers (mac, the service and characteristics it offers), and the values
 * they notify. BluetoothClient connects only to registered devices; push() hands a value to the
 * BleNotifyResponse subscribed to that mac/service/characteristic. Callbacks run on the main thread.
 */
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInDevices {

    static final Map<String, BleGattProfile> profiles = new HashMap<>();
    static final Set<String> connected = new HashSet<>();
    /** "mac|service|character" -> subscriber. */
    static final Map<String, BleNotifyResponse> subscribers = new HashMap<>();
    static final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();

    /** A device comes into reach, offering one service with these characteristics. */
    public static synchronized void addDevice(String mac, UUID service, UUID... characters) {
        List<BleGattCharacter> list = new ArrayList<>();
        for (UUID c : characters) {
            list.add(new BleGattCharacter(c));
        }
        List<BleGattService> services = new ArrayList<>();
        services.add(new BleGattService(service, list));
        profiles.put(mac, new BleGattProfile(services));
    }

    /**
     * The device notifies value on service/character. Returns false when nobody is subscribed
     * there (not connected, or notify not opened).
     */
    public static synchronized boolean push(String mac, final UUID service, final UUID character, final byte[] value) {
        final BleNotifyResponse response = subscribers.get(key(mac, service, character));
        if (response == null) {
            return false;
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                response.onNotify(service, character, value);
            }
        });
        return true;
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    static String key(String mac, UUID service, UUID character) {
        return mac + "|" + service + "|" + character;
    }

    /** The connection drops (the device stays in reach): its status listeners hear STATUS_DISCONNECTED. */
    public static synchronized void dropConnection(String mac) {
        if (!connected.remove(mac)) {
            return;
        }
        subscribers.keySet().removeIf(k -> k.startsWith(mac + "|"));
        postStatus(mac, Constants.STATUS_DISCONNECTED);
    }

    /** Listeners are looked up when the status is delivered, so one unregistered by then hears nothing. */
    static void postStatus(final String mac, final int status) {
        main().post(new Runnable() {
            @Override
            public void run() {
                List<BleConnectStatusListener> listeners;
                synchronized (StandInDevices.class) {
                    List<BleConnectStatusListener> l = statusListeners.get(mac);
                    listeners = l == null ? new ArrayList<BleConnectStatusListener>() : new ArrayList<>(l);
                }
                for (BleConnectStatusListener listener : listeners) {
                    listener.onConnectStatusChanged(mac, status);
                }
            }
        });
    }
}
