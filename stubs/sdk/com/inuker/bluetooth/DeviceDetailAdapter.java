/* Stand-in for DeviceDetailAdapter of the BluetoothKit sample code (not served by any registry): lists a
   connected device's GATT profile, each service followed by its characteristics (DetailItem). */
package com.inuker.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<DetailItem> items = new ArrayList<>();

    public DeviceDetailAdapter(Context context, BluetoothDevice device) {
        this.context = context;
    }

    public void setGattProfile(BleGattProfile profile) {
        items.clear();
        for (BleGattService service : profile.getServices()) {
            items.add(new DetailItem(DetailItem.TYPE_SERVICE, service.getUUID(), service.getUUID()));
            for (BleGattCharacter character : service.getCharacters()) {
                items.add(new DetailItem(DetailItem.TYPE_CHARACTER, character.getUuid(), service.getUUID()));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        DetailItem item = items.get(position);
        view.setText((item.type == DetailItem.TYPE_SERVICE ? "Service: " : "    Characteristic: ") + item.uuid);
        return view;
    }
}
