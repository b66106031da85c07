/*
 * Connects to the Bluetooth LE device whose address arrives in the "mac" intent extra, through the
 * shared ClientManager client, and shows its readings. A successful connect fills the list adapter
 * with the device's GATT profile and subscribes once to notifications on a fixed service and
 * characteristic. Each notification is turned into text, cut at the first "000D0A" marker,
 * hex-decoded and matched by prefix to show either a toast or an appended reading. The status
 * listener is registered in onCreate and removed in onDestroy. On every status change it updates
 * the state text and starts a new connect whenever the device is not connected.
 */
package com.inuker.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.valnevik.appui.jyhd.lkcj.activity.bluetooth.ClientManager;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.inuker.bluetooth.library.utils.ByteUtils;

import java.util.UUID;

public class Bluetooth_Activity extends Activity {
    /**
     * Service and characteristic UUIDs that notifyResponse subscribes to; both are parsed with
     * UUID.fromString on each call.
     */
    public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Prefixes and suffixes that testData compares against the hex-decoded notification text; the
     * "C" and "F" suffixes only pick which unit toast is shown for a Body reading.
     */
    public static final String VALUE_BODY = "Body";
    public static final String VALUE_BODY_C ="C";
    public static final String VALUE_BODY_F = "F";
    public static final String VALUE_SURFACE ="Surface";
    public static final String VALUE_ROOM ="Room";
    /**
     * The three error prefixes are tested before the mode prefixes in testData, so a text starting
     * with one of them never reaches the Body branch.
     */
    public static final String VALUE_ERROR ="ErP";
    public static final String VALUE_HI ="ErH";

    public static final String VALUE_LOW ="ErL";
    private SearchResult mResult;
    private BluetoothDevice mDevice;
    private DeviceDetailAdapter mAdapter;

    // 用于显示设备Mac
    private TextView mTvTitle;
    // 用于显示蓝牙设备当前连接状态
    private TextView mTvState;
    private TextView mTvData;

    // 用于标记连接进度
    private ProgressBar mPbar;

    private ListView mListView;
    /**
     * Written only by the status listener, so it stays false until the first status callback; list
     * clicks are ignored and connectDeviceIfNeeded keeps connecting while it is false.
     */
    private boolean mConnected;
    //開启Notify
    private Button mBtnNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);

        // 获取设备对象SearchResult，同时通过mac生成BluetoothDevice对象
        Intent intent = getIntent();
        // The address must be present, because mDevice is built from it and every client call
        // below uses mDevice.getAddress().
        String mac = intent.getStringExtra("mac");

        mResult = intent.getParcelableExtra("device");
        mDevice = BluetoothUtils.getRemoteDevice(mac);

        mTvTitle = findViewById(R.id.title);
        mTvState = findViewById(R.id.bluetooth_state);
        mTvData = findViewById(R.id.data);
        mTvTitle.setText(mDevice.getAddress());
        mPbar = findViewById(R.id.pbar);
        mListView = findViewById(R.id.listview);

        mAdapter = new DeviceDetailAdapter(this, mDevice);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mConnected) {
                    return;
                }

                // Only rows whose type is 1 are forwarded to startCharacterActivity, with that
                // row's service and characteristic UUIDs.
                DetailItem item = (DetailItem) mAdapter.getItem(position);
                if (item.type == 1) {
                    BluetoothLog.v(String.format("click service = %s, character = %s", item.service, item.uuid));
                    startCharacterActivity(item.service, item.uuid);
                }
            }
        });
        // The listener is registered before the first connect so that status changes caused by
        // that attempt are delivered to it.
        ClientManager.getClient().registerConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
        connectDeviceIfNeeded();

        mBtnNotify = findViewById(R.id.notify);
    }

    /**
     * 由于蓝牙状态变化包括连接、断开两种，当蓝牙连接状态变为断开时应该重连
     * 所以设定了connectDeviceIfNeeded方法，该方法在onCreate、onConnectStatusChanged中被调用
     */
    int count = 0;
    /**
     * count grows once per attempt started here and is used only in the connectDevice log line.
     */
    private void connectDeviceIfNeeded() {
        if (!mConnected) {
            connectDevice();
            count ++;
        }
    }

    private void connectDevice() {
        Log.d("------","connectDevice----: "+ count);
        mTvTitle.setText(String.format("%s%s", getString(R.string.connecting), mDevice.getAddress()));
        mPbar.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        // Each attempt allows up to 3 connect retries with a 20000 ms timeout, then up to 3
        // service-discovery retries with a 10000 ms timeout.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(20000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(10000)
                .build();

        ClientManager.getClient().connect(mDevice.getAddress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.d("onResponse------", String.format("profile:\n%s , %d", data,code));
                BluetoothLog.v(String.format("profile:\n%s", data));
                // Only code 0 is handled; for any other code this callback changes nothing, so the
                // progress bar stays visible and the list stays hidden.
                if (code == 0) {
                    mTvTitle.setText(String.format("%s", mDevice.getAddress()));
                    mPbar.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    mAdapter.setGattProfile(data);
                    //刚连接上蓝牙，APP就直接开启notify
                    if ( !isNotify) {
                        isNotify = true;
                        notifyResponse();
                    }
                }
            }
        });
    }

    //开启ble的notify功能，监听结果由mNotifyRsp返回
    private void notifyResponse() {
        ClientManager.getClient().notify(mDevice.getAddress(), UUID.fromString(UUID_SERVICE), UUID.fromString(UUID_NOTIFY), mNotifyRsp);
    }

    private void startCharacterActivity(UUID service, UUID character) {
    }

    @Override
    protected void onDestroy() {
        // Disconnect is requested while the listener is still registered, and the listener is
        // removed before the Activity finishes tearing down.
        ClientManager.getClient().disconnect(mDevice.getAddress());
        ClientManager.getClient().unregisterConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
        super.onDestroy();
    }

    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            BluetoothLog.v(String.format("DeviceDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
            // Status 32 clears isNotify, so the next successful connect subscribes again, and
            // re-enables the notify button; every other status value shows the success text.
            if (status == 32) {
                //蓝牙断开后重连，需要重新开启notify监听
                isNotify = false;
                mTvState.setText("蓝牙连接状态：failed！");
                mBtnNotify.setEnabled(true);
                mBtnNotify.setText("open notify");
            }else{
                mTvState.setText("蓝牙连接状态：success！");
            }
            // Only 16 counts as connected, as the log line below also shows; for any other value
            // connectDeviceIfNeeded immediately starts another connect.
            mConnected = (status == 16);
            Log.d("------", "onConnectStatusChanged: "+String.format("%s",  status==16? "STATUS_CONNECTED" : "STATUS_DISCONNECTED"));

            connectDeviceIfNeeded();
        }
    };

    /**
     * isNotify变量来判断蓝牙是否有notify监听。
     */

    boolean isNotify = false;

    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            // The raw notification bytes become a trimmed string before testData parses them.
            String str = ByteUtils.byteToString(value).trim();

            testData(str);
        }

        @Override
        public void onResponse(int code) {
            Log.d("-----notify_onResponse:", code+"");
            // A successful subscription (code 0) disables the notify button; any failure leaves it
            // enabled.
            if (code == 0) {
                mBtnNotify.setEnabled(false);
                CommonUtils.toast("success");
            }else{
                mBtnNotify.setEnabled(true);
                CommonUtils.toast("failed");
            }
        }
    };

    private void testData(String result){
        Log.d("-----notify_onNotify:", result);

        // A null or empty string shows the data-error toast and stops here.
        if(result == null || result.length() == 0){
            CommonUtils.toast("数据错误，请重新测量！");
            return;
        }
        // Only the text before the first "000D0A" is used. If the string holds nothing but repeats
        // of that marker, as in "000D0A000D0A", split drops the trailing empty strings, returns an
        // empty array, and the error branch runs.
        String[] s = result.trim().split("000D0A");
        if (s.length == 0) {
            CommonUtils.toast("数据错误，请重新测量！");
            return;
        }
        String hex = HexUtil.hex2Str(s[0]);
        Log.d("-----hex2Str:",hex);
        // The first matching prefix wins. A text matching none of them falls through to the final
        // data-error toast.
        if(hex.startsWith(VALUE_ERROR)){
            CommonUtils.toast("硬件错误，请重新测量！");
        }else if(hex.startsWith(VALUE_HI)){
            CommonUtils.toast("温度过高，请重新测量！");
        }else if(hex.startsWith(VALUE_LOW)){
            CommonUtils.toast("温度过低，请重新测量！");
        }else if(hex.startsWith(VALUE_SURFACE)){
            CommonUtils.toast("当前为表面模式，请切换为体温模式！");
        }else if(hex.startsWith(VALUE_ROOM)){
            CommonUtils.toast("当前为室温模式，请切换为体温模式！");
        }else if (hex.startsWith(VALUE_BODY)) {
            if(hex.endsWith(VALUE_BODY_C)){
                CommonUtils.toast("当前为摄氏度模式！");
            }else if(hex.endsWith(VALUE_BODY_F)){
                CommonUtils.toast("当前为华氏度模式！");
            }
            // Appends everything after the first colon, followed by a line break. For "Body:12C"
            // this appends "12C" after the Celsius toast. If there is no colon, indexOf returns
            // -1, the start index becomes 0, and the whole text is appended.
            mTvData.append(hex.substring(hex.indexOf(":")+1 , hex.length())+"  \n");
        } else {
            CommonUtils.toast("数据错误，请重新测量！");
        }
    }
}
