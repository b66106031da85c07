/*
 * Searches for nearby BLE devices and returns the chosen device's MAC address to the calling
 * screen. One 5-second LE search on the shared client feeds onDeviceFounded, which adds each new
 * address once to macs and a "name\nmac" row to the adapter, so both lists keep matching
 * positions. A tap returns the address at that position with RESULT_OK and finishes the screen.
 * The progress bar is visible while the search runs.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;

/**
 * 搜索蓝牙体温计：列出搜到的 BLE 设备（名称和 mac），点选后把 mac 回传给晨检页
 */
public class BluetoothScanActivity extends BaseActivity {

    /**
     * Runs parallel to the adapter rows, so index i in both refers to the same device. The
     * contains check keeps a repeated address out of both lists.
     */
    private final ArrayList<String> macs = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ProgressBar mPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan);
        mPb = findViewById(R.id.pb);
        ListView listView = findViewById(R.id.lv_device);
        // Rows reuse the popup item layout, with the text placed in popup_item_name.
        adapter = new ArrayAdapter<String>(this, R.layout.item_popup_window, R.id.popup_item_name);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the address from the "mac" extra. The back button finishes
                // without calling setResult, so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra("mac", macs.get(position)));
                finish();
            }
        });
        findViewById(R.id.backToTemp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A single LE-only pass lasting 5000 ms. Devices that appear after it stops are not
        // listed.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(5000).build();
        ClientManager.getClient().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                mPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (!macs.contains(device.getAddress())) {
                    macs.add(device.getAddress());
                    // A device with no name shows "null" on the first line, because string
                    // concatenation turns null into "null".
                    adapter.add(device.getName() + "\n" + device.getAddress());
                }
            }

            @Override
            public void onSearchStopped() {
                mPb.setVisibility(View.GONE);
            }

            @Override
            public void onSearchCanceled() {
                mPb.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the search if it is still running when the screen goes away.
        ClientManager.getClient().stopSearch();
        super.onDestroy();
    }
}
