/*
 * Shows one schedule's stations and the children boarding at each, with today's status. It makes
 * two chained GET requests. The first fetches the stations for the line and shuttle type. The
 * second, started only after the first succeeds, fetches the ride records for the schedule. The
 * station list is kept in a field so the second callback can merge both into plain text rows.
 * Every failure path goes through Reply, which closes the dialog and the activity.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.schoolCar.modue.BusOrderBean;
import cn.com.valnevik.appui.schoolCar.modue.StationBean;
import cn.com.valnevik.appui.schoolCar.modue.UpAndDownRecordBean;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/**
 * 园长看一个校车班次（extra "BANCI"）的各站点，及每站乘车幼儿今天的上下车情况
 */
public class YuanZhangZhanDianActivity extends BaseActivity {

    private ListView zhandian_list;
    private BanCiDTO banCi;
    private List<StationBean.RerurnValueBean> stations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuan_zhang_zhan_dian);
        // Tints the title bar with the current theme colour.
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // The extra is required. Without it, banCi is null and the title line below throws.
        banCi = (BanCiDTO) getIntent().getSerializableExtra("BANCI");
        ((TextView) findViewById(R.id.zhandian_title)).setText(banCi.toString());
        zhandian_list = findViewById(R.id.zhandian_list);

        final int kgId = UserInfoUtils.getInstance().getUserKgId();
        // Dismissed only after the second response is shown, or by Reply on any failure.
        MyProgressDialog.getInstance().show(getString(R.string.shujujiazai), this);
        // 先取站点，再取这趟车的幼儿
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.XIAOCHEZHANDIAN, kgId, banCi.getShuttleType(), banCi.getLineId()),
                StationBean.class, new Reply() {
                    @Override
                    void ok(Object o) {
                        // Must be stored before the second request starts, because showStations
                        // iterates this field rather than taking it as a parameter.
                        stations = ((StationBean) o).getRerurnValue();
                        // The ride records are keyed by schedule id and kindergarten id, not by
                        // line.
                        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.XIAOCHECHENGZUOJILU, banCi.getBusScheduleId(), kgId),
                                BusOrderBean.class, new Reply() {
                                    @Override
                                    void ok(Object o) {
                                        showStations(((BusOrderBean) o).getRerurnValue().getChilds());
                                        // Dismissed after the adapter is set, so the dialog covers
                                        // the whole two-step load.
                                        MyProgressDialog.getInstance().dismiss();
                                    }
                                });
                    }
                });
    }

    /** 每站一行：站名，下面是在这站乘车的幼儿及其状态 */
    private void showStations(List<UpAndDownRecordBean> childs) {
        // One string per station, in the server's station order. A child whose station id matches
        // no station is not shown anywhere.
        List<String> rows = new ArrayList<>();
        for (StationBean.RerurnValueBean station : stations) {
            StringBuilder row = new StringBuilder(station.toString());
            // The first child on a station goes on a new line, and later ones are joined with "、".
            // Station A with children X and Y becomes "A\nX（s1）、Y（s2）". A station with no children
            // is just its name.
            String separator = "\n";
            for (UpAndDownRecordBean child : childs) {
                if (child.getStationId() == station.getStationId()) {
                    row.append(separator).append(child.getChildName()).append("（").append(child.getStateName()).append("）");
                    separator = "、";
                }
            }
            rows.add(row.toString());
        }
        // Uses the platform's single-line text row layout. Line breaks in the text still show as
        // extra lines.
        zhandian_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** 服务端办成（Success 为 10000）时调 ok；没办成或请求出错时提示并关闭页面 */
    private abstract class Reply implements LK_OkHttpUtil.OnRequestListener {
        abstract void ok(Object o);

        @Override
        public void onSuccess(Object o, int i) {
            PostOkDTO dto = (PostOkDTO) o;
            if (dto.getSuccess() == 10000) {
                ok(o);
            } else {
                MyProgressDialog.getInstance().dismiss();
                LK_ToastUtil.show(dto.getMessage());
                // Any server-side refusal closes the page, even when the first request has already
                // succeeded.
                finish();
            }
        }

        @Override
        public void onError(int i, Exception e) {
            MyProgressDialog.getInstance().dismiss();
            // The error code is appended so it can be read in the toast.
            LK_ToastUtil.show("网络出现问题! " + i);
            finish();
        }

        @Override
        public void onFailure(IOException e) {
            MyProgressDialog.getInstance().dismiss();
            LK_ToastUtil.show("网络出现问题!");
            finish();
        }
    }
}
