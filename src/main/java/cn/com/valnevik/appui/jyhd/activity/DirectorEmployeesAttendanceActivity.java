/*
 * Shows one kindergarten's staff attendance for a chosen day. onCreate builds the views and
 * requests today's report, and selectTime lets the user pick another date and request again. Every
 * request goes through httpData; its success callback stores the response in
 * kindergartenStaffReportDTO and, when the status is "ok", hands off to dataInit, which fills the
 * five counts and the list from the first attendance entry. A row tap reaches OnItemClickListener,
 * which reuses the single AlertDialog.Builder made in viewInit to show that employee's reason. The
 * calendar field holds the selected date and seeds both the date label and the picker.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.DirectorEmployeesAttendanceAdapter;
import cn.com.valnevik.appui.jyhd.base.DirectorEmployeesAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 园长考勤报表(员工)
 */

public class DirectorEmployeesAttendanceActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    private RecyclerView listView;
    private LinearLayoutManager manager;
    private AlertDialog.Builder builder;
    /**
     * Five summary labels, filled in dataInit from the first report entry's all, sign, sign-out,
     * leave and attendance-rate getters in that order.
     */
    private TextView yuangong_g, yuangong_d, yuangong_t, yuangong_j, yuangong_l;
    /**
     * Selected date, set to now in onCreate and updated on each pick, so the next picker opens on
     * the last chosen day.
     */
    public Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private TextView kindergarten_leader_time;
    private DirectorEmployeesAttendanceDTO kindergartenStaffReportDTO;
    private RelativeLayout relative_kongzhiye;
    private RelativeLayout relative_meiwang;
    private DirectorEmployeesAttendanceAdapter adapter;
    /**
     * Set true each time a picker opens and false after the first onDateSet request, so one pick
     * sends at most one request.
     */
    boolean state = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar must exist before viewInit runs, because viewInit reads it to fill the date
        // label.
        calendar = Calendar.getInstance();
        setContentView(R.layout.activity_director_employees_attendance);
        viewInit();
        // Calendar.MONTH is zero-based, hence the +1: month index 2 and day 5 give a "-3-5" suffix
        // with no zero padding, the same form used for the label and for picked dates.
        httpData(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Runs only after a response with status "ok" and reads index 0 of the attendance list, so
     * that list is expected to hold an entry; each call builds a new adapter that replaces the
     * previous rows.
     */
    private void dataInit() {//数据初始化
        adapter = new DirectorEmployeesAttendanceAdapter(this, kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getEmployeeAttendanceList(), this);
        listView.setAdapter(adapter);
        yuangong_g.setText(kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getAllCount());
        yuangong_d.setText(kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getSignCount());
        yuangong_t.setText(kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getSignOutCount());
        yuangong_j.setText(kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getLeaveCount());
        yuangong_l.setText(kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getAttendanceRate());
        // The list view is passed first to setEmptyPage only when the employee list has rows; a
        // null or empty list puts relative_kongzhiye first, the same order used for a non-ok
        // status.
        if (kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getEmployeeAttendanceList() != null && kindergartenStaffReportDTO.getKinderAttendanceList().get(0).getEmployeeAttendanceList().size() > 0) {
            SystemUtils.getInstance().setEmptyPage(listView, relative_meiwang, relative_kongzhiye);
        } else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, listView);
        }
    }

    private void viewInit() {//组件初始化
        listView = findViewById(R.id.kindergarten_leader_list);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        yuangong_g = findViewById(R.id.yuangong_g);
        yuangong_d = findViewById(R.id.yuangong_d);
        yuangong_t = findViewById(R.id.yuangong_t);
        yuangong_j = findViewById(R.id.yuangong_j);
        yuangong_l = findViewById(R.id.yuangong_l);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        kindergarten_leader_time = findViewById(R.id.kindergarten_leader_time);
        kindergarten_leader_time.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        listView.setLayoutManager(manager);//设置recyclerView的布局样式
        // One builder serves every row click: OnItemClickListener changes its title and message
        // and shows a new dialog from it each time, and the button only closes that dialog.
        builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {//提示说明
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Invoked with a View, as a layout click handler would be; the picker opens on the date held
     * in calendar.
     */
    public void selectTime(View view) {//选择时间
        state = true;
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so the +1 keeps the label in the
                // same form as onCreate's.
                kindergarten_leader_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The label and calendar above are updated on every call, but only the first call
                // after selectTime sends a request, so a repeated onDateSet for the same pick
                // cannot fetch twice.
                if (state) {//去除二次回调
                    httpData(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    state = false;
                }
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));// 传入当前日期
        datePickerDialog.show();
    }

    /**
     * @param time 日期
     */
    private void httpData(String time) {//请求网络
        // The progress dialog opens before the request and is dismissed in each of the three
        // callbacks, so every outcome closes it.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);//进度条
        // STAFFREPORT is filled with the logged-in user name and the date string; the response is
        // parsed into DirectorEmployeesAttendanceDTO and handed back as an Object.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.STAFFREPORT, DemoApplication.getInstance().getUserName(), time), DirectorEmployeesAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int code) {
                kindergartenStaffReportDTO = (DirectorEmployeesAttendanceDTO) response;
                if (kindergartenStaffReportDTO.getStatus().equals("ok")) {
                    dataInit();
                } else {
                    ToastUtils.getInstance().show(kindergartenStaffReportDTO.getDescription().toString());
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, listView);
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + errorCode);
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, listView);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, listView);
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {//item点击事件
        final DirectorEmployeesAttendanceDTO.KinderAttendanceListBean.EmployeeAttendanceListBean employeeAttendance = (DirectorEmployeesAttendanceDTO.KinderAttendanceListBean.EmployeeAttendanceListBean) t;
        if (employeeAttendance.getAskForLeave().equals("1")) {//病假
            builder.setTitle("病假原因：");
        } else if (employeeAttendance.getAskForLeave().equals("2")) {//事假
            builder.setTitle("事假原因：");
        } else if (employeeAttendance.getAskForLeave().equals("0")) {//正常
            builder.setTitle("考勤情况：");
        }
        if (employeeAttendance.getDescription() != null) {
            builder.setMessage(employeeAttendance.getDescription()).show();
        }
    }
}
