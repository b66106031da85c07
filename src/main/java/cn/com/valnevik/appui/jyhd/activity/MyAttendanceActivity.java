/*
 * Shows the signed-in user's attendance for one day: position, attendance days, leave days, name,
 * and the arrival and leave times. onCreate requests today's record, and selectTime lets the user
 * choose another day, which updates the date label and calendar and sends a new request. httpData
 * formats the MYATTENDANCE address with the username and a year-month-day date. Its success
 * callback passes the response to dataInit, which reads only the first list entry. The auto flag
 * is shared between selectTime and the callbacks so that only one request runs at a time.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.MyAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class MyAttendanceActivity extends BaseActivity {
    private TextView cq, qj, zc, l_my_time, kqqk_lai, kqqk_li, name, tv_li, tv_lai;
    private MyAttendanceDTO attendanceDTO;
    private ImageView kindergarten_leader_ye_avater;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * True while no attendance request is pending. selectTime fetches only when it is true, and
     * each of the three httpData callbacks sets it back to true.
     */
    private boolean auto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
        // Today's date, formatted the same way as the label and the picker result: year-month-day
        // with an unpadded, 1-based month.
        httpData(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        setContentView(R.layout.activity_my_attendance_sf);
        // dataInit uses the text views that viewInit assigns.
        viewInit();
    }

    private void dataInit() {
        // Only the first list entry is used; httpData calls this only when there is one.
        zc.setText(attendanceDTO.getKinderAttendanceList().get(0).getPosition());
        cq.setText(attendanceDTO.getKinderAttendanceList().get(0).getAttendanceDays());
        qj.setText(attendanceDTO.getKinderAttendanceList().get(0).getAskForLeaveDays());
        name.setText(attendanceDTO.getKinderAttendanceList().get(0).getEmployeeName());

        // Any askForLeave value other than "0" marks the day as leave: the arrival slot shows the
        // leave text and the leave-time views are hidden.
        if (!attendanceDTO.getKinderAttendanceList().get(0).getAskForLeave().equals("0")) {
            kqqk_lai.setText("请假");
            kqqk_li.setVisibility(View.GONE);
            tv_lai.setVisibility(View.GONE);
            tv_li.setVisibility(View.GONE);
        } else {
            // A null time shows as "--:--" instead of "null".
            if (attendanceDTO.getKinderAttendanceList().get(0).getComeTime() != null) {
                kqqk_lai.setText("" + attendanceDTO.getKinderAttendanceList().get(0).getComeTime());
            } else {
                kqqk_lai.setText("--:--");
            }

            if (attendanceDTO.getKinderAttendanceList().get(0).getGoTime() != null) {
                kqqk_li.setText("" + attendanceDTO.getKinderAttendanceList().get(0).getGoTime());
            } else {
                kqqk_li.setText("--:--");
            }
            // This branch makes kqqk_li visible again; tv_lai and tv_li keep whatever visibility
            // an earlier leave day gave them.
            kqqk_li.setVisibility(View.VISIBLE);
        }
    }

    private void viewInit() {
        l_my_time = findViewById(R.id.l_my_time);
        tv_li = findViewById(R.id.tv_li);
        tv_lai = findViewById(R.id.tv_lai);
        kqqk_lai = findViewById(R.id.kqqk_lai);
        kqqk_li = findViewById(R.id.kqqk_li);
        zc = findViewById(R.id.zc);
        cq = findViewById(R.id.cq);
        qj = findViewById(R.id.qj);
        name = findViewById(R.id.name);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        kindergarten_leader_ye_avater = findViewById(R.id.kindergarten_leader_ye_avater);
        UserInfoUtils.getInstance().setUserAvatar(kindergarten_leader_ye_avater);
        // Shows the date that onCreate requested, so the label matches the first load.
        l_my_time.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选择考勤时间
     *
     * @param view
     */
    public void selectTime(View view) {
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The label and calendar change on every pick, so the next picker opens on the
                // chosen day even when no request is sent.
                l_my_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Clearing auto before the request means a date picked while it is outstanding
                // changes the label but loads nothing.
                if (auto) {
                    auto = false;
                    httpData(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 获取我的考勤数据
     */
    private void httpData(String time) {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // MYATTENDANCE takes two format arguments, filled here with the username and the date
        // text.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.MYATTENDANCE, DemoApplication.getInstance().getUserName(), time),
                MyAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        // The response is stored in the field before the check, and dataInit reads
                        // it from there.
                        attendanceDTO = (MyAttendanceDTO) o;
                        // On a status other than "ok", or an empty list, the previous figures stay on screen.
                        if (attendanceDTO.getStatus().equals("ok") && !attendanceDTO.getKinderAttendanceList().isEmpty()) {
                            dataInit();
                        } else {
                            Toast.makeText(MyAttendanceActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        MyProgressDialog.getInstance().dismiss();
                        // Re-enables fetching from the picker once this response has been handled.
                        auto = true;
                    }

                    @Override
                    public void onError(int i, Exception e) {
                        auto = true;
                        ToastUtils.getInstance().show("错误提示：" + i);
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        auto = true;
                        ToastUtils.getInstance().show("网络出现问题");
                        MyProgressDialog.getInstance().dismiss();
                    }
                });
    }

}
