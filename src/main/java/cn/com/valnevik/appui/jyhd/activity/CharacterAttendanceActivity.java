/*
 * Shows attendance for one activity on a chosen date and lets the user sign everyone in at once.
 * The activity arrives as the CHARACTER extra from CharacterActivity. The shared calendar holds
 * the selected date: selectTime changes it, and http and the sign-all button both build a
 * year-month-day string from it. http fills the adapter and resultBean, and refreshStatistics
 * redraws the signed and unsigned counts and greys the button when nobody is left to sign.
 * oneAttendanceHttp posts a batch roll-call for that date and, on an "ok" status, calls http again
 * so the list and counts reload.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.CharacterAttendanceAdapter;
import cn.com.valnevik.appui.jyhd.base.CharacterAttendanceDTO;
import cn.com.valnevik.appui.jyhd.base.CharacterDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.RecycleViewDivider;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 主体班点名界面
 */
public class CharacterAttendanceActivity extends BaseActivity {
    private LinearLayoutManager mLayoutManager;//分割
    private RecyclerView recl_zjb;//主体班点名列表
    private CharacterAttendanceAdapter adapter;//主体班点名列表适配器
    /**
     * This calendar holds the date shown in zjb_time. Requests and the sign-all button read their
     * date from it.
     */
    public Calendar calendar;//选取时间
    private DatePickerDialog datePickerDialog;//选取时间的控件
    private CharacterDTO.ActivityListBean bean;//主体班实体类
    private TextView qd_zjb;//已签到
    private TextView wqd_zjb;//未签到
    private TextView zjb_title;//主体班主题
    private TextView zjb_time;//选取时间
    private Button one_qd_zjb;//一键签到
    /**
     * The flag is reset to true each time selectTime opens a dialog and cleared after the first
     * onDateSet sends a request.
     */
    boolean state = true;//选择时间开关
    /**
     * resultBean stays null until a load succeeds. The click handler and refreshStatistics both
     * treat null as nothing to sign.
     */
    public CharacterAttendanceDTO.ResultBean resultBean;//签到统计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_attendance);
        // The calendar is created before viewInit because viewInit formats it and requests data
        // for it.
        calendar = Calendar.getInstance();
        // The intent must carry the CHARACTER extra put by CharacterActivity. bean supplies the
        // title and the ids used in every request.
        bean = (CharacterDTO.ActivityListBean) getIntent().getExtras().get("CHARACTER");
        viewInit();
    }

    private void viewInit() {
        qd_zjb = this.findViewById(R.id.qd_zjb);
        wqd_zjb = this.findViewById(R.id.wqd_zjb);
        zjb_time = this.findViewById(R.id.zjb_time);
        one_qd_zjb = this.findViewById(R.id.one_qd_zjb);
        recl_zjb = this.findViewById(R.id.recl_zjb);
        zjb_title = this.findViewById(R.id.zjb_title);
        recl_zjb = this.findViewById(R.id.recl_zjb);
        qd_zjb = this.findViewById(R.id.qd_zjb);
        wqd_zjb = this.findViewById(R.id.wqd_zjb);
        one_qd_zjb = this.findViewById(R.id.one_qd_zjb);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(one_qd_zjb);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // The + "" concatenation turns whatever getActivityName returns into a String for setText.
        zjb_title.setText(bean.getActivityName() + "");
        // 分割
        mLayoutManager = new LinearLayoutManager(CharacterAttendanceActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //初始化适配器
        adapter = new CharacterAttendanceAdapter(null, CharacterAttendanceActivity.this);
        recl_zjb.setLayoutManager(mLayoutManager);
        recl_zjb.setAdapter(adapter);
        recl_zjb.addItemDecoration(new RecycleViewDivider(CharacterAttendanceActivity.this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divider)));
        // 显示当前日期
        zjb_time.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        http(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        //一键签到
        one_qd_zjb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-all does nothing until counts have loaded and at least one person is
                // unsigned. It uses the date last stored in calendar.
                if (resultBean != null && resultBean.getUnSignCount() != 0) {
                    oneAttendanceHttp(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        });
    }

    /*更改时间*/
    public void selectTime(View view) {
        state = true;
        datePickerDialog = new DatePickerDialog(CharacterAttendanceActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                zjb_time.setText(year + "-" + (month + 1) + "-" + day);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Only the first onDateSet after each selectTime sends a request. Any later call
                // for the same dialog only updates the text and the calendar.
                if (state) {
                    // 请求接口
                    http(year + "-" + (month + 1) + "-" + day);
                    state = false;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * 获取点名列表
     */
    public void http(final String date) {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), CharacterAttendanceActivity.this);
        // The URL arguments are the user name, chargeClassificationId, activityId and date, in
        // that order.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETACTIVITYATTENDANCELIST, DemoApplication.getInstance().getUserName(), bean.getChargeClassificationId(), bean.getActivityId(), date), CharacterAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int id) {
                CharacterAttendanceDTO dto = (CharacterAttendanceDTO) result;
                if (dto.getStatus().equals("ok")) {
                    //适配器加载数据
                    adapter.setData(dto.getActivityAttendanceList());
                    //接收接口数据
                    resultBean = dto.getResult();
                    //加载数据信息
                    refreshStatistics(resultBean);
                } else {
                    // On a non-ok status the list and resultBean keep their previous values, so
                    // refreshStatistics redraws the old counts.
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                    refreshStatistics(resultBean);
                }
                // The progress dialog shown at the start of http is dismissed in each of the three
                // callbacks.
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int status, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + status);
                MyProgressDialog.getInstance().dismiss();
                refreshStatistics(resultBean);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                //dismiss结束
                MyProgressDialog.getInstance().dismiss();
                refreshStatistics(resultBean);
            }
        });
    }

    /**
     * 重新加载已签到和未签到人数
     */
    public void refreshStatistics(CharacterAttendanceDTO.ResultBean resultBean) {
        // With no counts yet, the count texts are left unchanged and the button is greyed.
        if (resultBean != null) {
            qd_zjb.setText("" + resultBean.getSignCount());
            wqd_zjb.setText("" + resultBean.getUnSignCount());
            // The button is grey when everyone is signed and themed otherwise. The click handler
            // checks the same unsigned count, so the grey button sends nothing.
            if (resultBean.getUnSignCount() == 0) {
                one_qd_zjb.setBackgroundResource(R.drawable.btn_zjb_gray_selector);
            } else {
                ChangeThemeColorUtils.getInstance().setButtonBackGround(one_qd_zjb);
            }
        } else {
            one_qd_zjb.setBackgroundResource(R.drawable.btn_zjb_gray_selector);
        }
    }

    /**
     * 一键签到
     */
    public void oneAttendanceHttp(final String date) {
        // The form fields are the user name, the activity id and the date, plus duration and
        // state, which are always sent as "1".
        Map<String, String> map = new HashMap<>();
        map.put("username", "" + DemoApplication.getInstance().getUserName());
        map.put("activityId", "" + bean.getActivityId());
        map.put("attendanceDate", date);
        map.put("duration", "1");
        map.put("state", "1");
        // String.format is given no arguments here, so the constant is used as the URL.
        LK_OkHttpUtil.getOkHttpUtil().post(String.format(Connector.ACTIVITYBATCHROLLCALLS
        ), map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int id) {
                PostOkDTO dto = (PostOkDTO) result;
                if (dto.getStatus().equals("ok")) {
                    // A successful batch call reloads the same date through http, which refreshes
                    // the list, the counts and the button state.
                    http(date);
                } else {
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }
            }

            @Override
            public void onError(int status, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + status);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }
}
