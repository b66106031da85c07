/*
 * Drives the schedule-to-station flow with one list and one adapter that first shows schedules,
 * then stations. init loads the schedules for the user's organisation; tapping one fetches today's
 * trip, stores its children through UpAndDownRecordData and saves BusOrderId in preferences, and
 * only then fetches the line's stations and swaps the list. Once stations is set, a tap opens the
 * boarding screen for that station. All three requests use Reply, which passes on only replies
 * with code 10000 and shows a toast otherwise.
 */
package cn.com.valnevik.appui.schoolCar.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.jyhd.xiaoche.BanCiDTO;
import cn.com.valnevik.appui.jyhd.xiaoche.XiaoCheBanCiDTO;
import cn.com.valnevik.appui.schoolCar.db.date.UpAndDownRecordData;
import cn.com.valnevik.appui.schoolCar.modue.BusOrderBean;
import cn.com.valnevik.appui.schoolCar.modue.StationBean;
import cn.com.valnevik.appui.schoolCar.util.SharedPreferencesUtils;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 校车接送（跟车人员）：选班次，取这个班次今天这趟车（BusOrderId）的幼儿存到本地，再选站点进入上下车登记
 */
public class MainActivity extends NFCBaseActivityNo implements AdapterView.OnItemClickListener {

    private TextView title;
    private TextView tishi;
    /**
     * Typed Object so one adapter can show schedules and then stations, each drawn by its
     * toString.
     */
    private ArrayAdapter<Object> adapter;
    /** 选了班次后为它的站点，之前为 null */
    private List<StationBean.RerurnValueBean> stations;
    private List<BanCiDTO> banCis;
    private SharedPreferencesUtils sp;
    private UpAndDownRecordData data;

    @Override
    public int getLayoutId() {
        return R.layout.sch_activity_main;
    }

    @Override
    public void initViews() {
        findViewById(R.id.title).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        title = findViewById(R.id.title_tv);
        tishi = findViewById(R.id.sch_tishi);
        title.setText("校车接送");
        ListView listView = findViewById(R.id.sch_list);
        listView.setAdapter(adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        sp = new SharedPreferencesUtils();
        data = new UpAndDownRecordData(this);
        // initViews already ran from NFCBaseActivity.onCreate; this call gives the list a fresh,
        // empty adapter, so it must stay before the schedule request fills it.
        initViews();
        // The organisation id is appended directly to XIAOCHEBANCI, so that URL must end ready to
        // take it.
        LK_OkHttpUtil.getOkHttpUtil().get(Connector.XIAOCHEBANCI + UserInfoUtils.getInstance().getUserKgId(), XiaoCheBanCiDTO.class, new Reply() {
            @Override
            void ok(Object o) {
                banCis = ((XiaoCheBanCiDTO) o).getRerurnValue();
                adapter.addAll(banCis);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // stations doubles as the mode: null means the list still shows schedules, so position
        // indexes banCis; otherwise it indexes stations.
        if (stations == null) {
            // The list stays empty until banCis is set, so a tap always finds it filled.
            selectBanCi(banCis.get(position));
        } else {
            // The station entry is Serializable, which lets it go in as an extra.
            startActivity(new Intent(this, ChildShangXiaViewPagerActivity.class).putExtra("SELECTSTA", stations.get(position)));
        }
    }

    /** 取这趟车的幼儿存到本地，再取站点 */
    private void selectBanCi(final BanCiDTO banCi) {
        final int kgId = UserInfoUtils.getInstance().getUserKgId();
        // The format arguments must follow the placeholder order in XIACHECHENGZUOJILU: schedule
        // id, then kgId.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.XIAOCHECHENGZUOJILU, banCi.getBusScheduleId(), kgId), BusOrderBean.class, new Reply() {
            @Override
            void ok(Object o) {
                BusOrderBean.RerurnValueBean order = ((BusOrderBean) o).getRerurnValue();
                // Stored before the stations load, so the trip's children are local before any
                // station can be tapped; a null Childs list throws here and the station request is
                // never sent.
                data.saveCarList(order.getBusOrderId(), order.getChilds());
                sp.setInt("BusOrderId", order.getBusOrderId());
                // Sent from inside the trip reply, so stations never appear when the trip request
                // fails.
                LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.XIAOCHEZHANDIAN, kgId, banCi.getShuttleType(), banCi.getLineId()), StationBean.class, new Reply() {
                    @Override
                    void ok(Object o) {
                        // Setting stations switches onItemClick to station mode; a null list keeps
                        // schedule mode but makes adapter.addAll throw after the list was cleared.
                        stations = ((StationBean) o).getRerurnValue();
                        title.setText(banCi.toString());
                        tishi.setText("请选择站点");
                        adapter.clear();
                        adapter.addAll(stations);
                    }
                });
            }
        });
    }

    /** 服务端办成（Success 为 10000）时调 ok，否则提示原因 */
    private abstract class Reply implements LK_OkHttpUtil.OnRequestListener {
        /**
         * Runs only for code 10000, with the parsed reply still typed Object for the caller to
         * cast.
         */
        abstract void ok(Object o);

        @Override
        public void onSuccess(Object o, int i) {
            // Each reply class passed with a Reply must extend PostOkDTO, or this cast throws.
            PostOkDTO dto = (PostOkDTO) o;
            if (dto.getSuccess() == 10000) {
                ok(o);
            } else {
                ToastUtil.show(dto.getMessage());
            }
        }

        @Override
        public void onError(int i, Exception e) {
            // The toast carries the code i; the connection-failure toast below has none.
            ToastUtil.show("网络出现问题! " + i);
        }

        @Override
        public void onFailure(IOException e) {
            ToastUtil.show("网络出现问题!");
        }
    }
}
