/*
 * Shows the planned riders for this trip at one station. The bus order id comes from the module
 * preferences and the station from the "SELECTSTA" argument. The list is read from the local
 * database into a plain text list, and each row shows a child's name and state name. notifyChanged
 * can be called again from outside to reload it.
 */
package cn.com.valnevik.appui.schoolCar.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.schoolCar.db.date.UpAndDownRecordData;
import cn.com.valnevik.appui.schoolCar.modue.StationBean;
import cn.com.valnevik.appui.schoolCar.modue.UpAndDownRecordBean;
import cn.com.valnevik.appui.schoolCar.util.SharedPreferencesUtils;

/**
 * 计划发车：这趟车在本站（参数 "SELECTSTA"）乘车的幼儿及其上下车情况
 */
public class JIhuaFragment extends Fragment {

    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sch_fragment_jihua, container, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.sch_list)).setAdapter(adapter);
        // The first load happens here, after the adapter exists.
        notifyChanged();
        return view;
    }

    /** 从本地库重新读本站的幼儿 */
    public void notifyChanged() {
        // A call made before onCreateView has built the adapter does nothing.
        if (adapter == null) {
            return;
        }
        StationBean.RerurnValueBean station = (StationBean.RerurnValueBean) getArguments().getSerializable("SELECTSTA");
        adapter.clear();
        for (UpAndDownRecordBean bean : new UpAndDownRecordData(getContext())
                .queryPlanList(new SharedPreferencesUtils().getInt("BusOrderId"), station.getStationId())) {
            // Each row is the child's name, two spaces, then the state name.
            adapter.add(bean.getChildName() + "  " + bean.getStateName());
        }
    }
}
