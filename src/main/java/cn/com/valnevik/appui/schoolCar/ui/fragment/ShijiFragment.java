/*
 * Records children getting on and off at one station through card swipes and lists those who
 * boarded or left here. getCarId looks up the card in this trip's local records. The record's
 * on-bus flag decides whether the swipe means getting on or getting off. It then calls the swipe
 * endpoint, and mark() saves the change locally on success (upload 1) and on failure (upload 0)
 * alike. The two buttons open CarShengyuChildActivity in leave or view mode with the same station.
 * onResume and mark() rebuild the list from the database.
 */
package cn.com.valnevik.appui.schoolCar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.schoolCar.constant.Keyword;
import cn.com.valnevik.appui.schoolCar.db.date.UpAndDownRecordData;
import cn.com.valnevik.appui.schoolCar.listener.NetWorkListener;
import cn.com.valnevik.appui.schoolCar.modue.StationBean;
import cn.com.valnevik.appui.schoolCar.modue.UpAndDownRecordBean;
import cn.com.valnevik.appui.schoolCar.modue.UpDownCar;
import cn.com.valnevik.appui.schoolCar.network.api.UpCarNetWork;
import cn.com.valnevik.appui.schoolCar.ui.CarShengyuChildActivity;
import cn.com.valnevik.appui.schoolCar.util.GetDateTime;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;
import cn.com.valnevik.appui.schoolCar.util.SharedPreferencesUtils;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;

/**
 * 实际上车：在本站（参数 "SELECTSTA"）刷卡登记上下车——不在车上的幼儿刷卡为上车，在车上的为下车；
 * 列表为在本站上、下车的幼儿。也可从车上幼儿列表里选人下车。
 */
public class ShijiFragment extends Fragment implements View.OnClickListener {

    private ArrayAdapter<String> adapter;
    private StationBean.RerurnValueBean station;
    private UpAndDownRecordData data;
    /**
     * Read once from the module preferences in onCreateView; it is -1 when none is stored.
     */
    private int busOrderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sch_fragment_shiji, container, false);
        station = (StationBean.RerurnValueBean) getArguments().getSerializable("SELECTSTA");
        data = new UpAndDownRecordData(getContext());
        busOrderId = new SharedPreferencesUtils().getInt("BusOrderId");
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.sch_list)).setAdapter(adapter);
        view.findViewById(R.id.sch_xiache).setOnClickListener(this);
        view.findViewById(R.id.sch_chakan).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so changes made in CarShengyuChildActivity appear
        // when the user comes back.
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (UpAndDownRecordBean bean : data.queryShijiList(busOrderId, station.getStationId())) {
            // A record whose drop-off station is this station is shown as getting off. Any other
            // record listed here is shown as getting on.
            adapter.add(bean.getChildName() + "  " + (bean.getDownStationId() == station.getStationId() ? "下车" : "上车"));
        }
    }

    @Override
    public void onClick(View v) {
        // The leave button opens the child list in leave mode; any other click opens it in view
        // mode.
        String flag = v.getId() == R.id.sch_xiache ? Keyword.ChildQiLiang : Keyword.ChildChaKan;
        startActivity(new Intent(getContext(), CarShengyuChildActivity.class).putExtra(Keyword.ChildFlag, flag).putExtra("SELECTSTA", station));
    }

    /** 刷卡：卡号为 null（不是刷卡）或不是这趟车的幼儿时不登记 */
    public void getCarId(String cardNo) {
        if (cardNo == null) {
            return;
        }
        // Looks the card up only among this trip's records, so a card from another trip gives
        // null.
        final UpAndDownRecordBean bean = data.queryCard(busOrderId, cardNo);
        if (bean == null) {
            ToastUtil.show("不是本车幼儿的卡");
            return;
        }
        // A child already on the bus is swiping to get off. The same flag picks value 2 (off) or 1
        // (on) for the URL and for setUrl.
        final boolean xia = bean.isOnCar();
        String url = String.format(Connector.XIAOCHESHUAKA, busOrderId, bean.getChildId(), station.getStationId(),
                GetDateTime.getdatetime(), 1, UserInfoUtils.getInstance().getUserKgId(), xia ? 2 : 1);
        LogUtils.d("刷卡接口-----：" + url);
        UpCarNetWork upCarNetWork = UpCarNetWork.newInstance(getActivity());
        // 与车上幼儿列表办理下车一样：接口失败也先记在本地（IsUpload 为 0）
        upCarNetWork.setNetWorkListener(new NetWorkListener() {
            @Override
            public void NetWorkSuccess(int Flag) {
                // The record is marked as uploaded (1) only when the call succeeds.
                mark(bean, xia, 1);
            }

            @Override
            public void NetWorkError(int Flag) {
                // On failure the change is still saved locally, with upload 0.
                mark(bean, xia, 0);
            }
        });
        upCarNetWork.setUrl(xia ? 2 : 1, url, UpDownCar.class);
    }

    private void mark(UpAndDownRecordBean bean, boolean xia, int upload) {
        if (xia) {
            // Getting off goes to upSelectdateXia and getting on goes to upSelectdateShang. Both
            // update this child's record for this trip and station.
            data.upSelectdateXia(station.getStationId(), 1, upload, bean.getChildId(), busOrderId, 1);
        } else {
            data.upSelectdateShang(station.getStationId(), upload, bean.getChildId(), busOrderId);
        }
        ToastUtil.show(bean.getChildName() + (xia ? "下车" : "上车"));
        // The callback can arrive after the fragment has left its activity. The list is rebuilt
        // only while it is still added.
        if (isAdded()) {
            refresh();
        }
    }
}
