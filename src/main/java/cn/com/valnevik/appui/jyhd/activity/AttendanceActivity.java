/*
 * Attendance detail for one day and the user's current class. load asks AttendanceUtils for the
 * month attendance URL built from the user name, class id and chosen date, and onAttendanceData
 * fills the four-column grid and the counters. Tapping a child first checks the
 * LS_ChildAttendanceOper permission, then maps the child's state to a dialog variant. The chosen
 * row either opens the leave or detail screen or sends an operation, and every operation reloads
 * from the server. The static flags ATTENDANCEQJ and AttendanceSwipeCardActivity.jiazai mark
 * changes for screens waiting on the back stack.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.DiglogAdapter;
import cn.com.valnevik.appui.jyhd.adapter.NewAttendanceAdapter;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceListDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnAttendanceDataListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.AttendanceUtils;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 刷卡考勤的明细（签到页 INOUT 1、签退页 INOUT 2，TIME 为所选日期）：本班幼儿的考勤状态，
 * 点幼儿补签到/签退、请假、重置或看明细。有改动时让刷卡页回来时重新加载。
 */
public class AttendanceActivity extends BaseActivity implements OnRecyclerViewItemClickListener, OnAttendanceDataListener {

    /** 请假有变动（请假、作废、审核、换班）时置 true：明细页回来时重新加载 */
    public static boolean ATTENDANCEQJ = false;

    /**
     * 1 shows the sign-in detail and any other value the sign-out detail; it defaults to 1 when
     * the extra is missing. It is also passed to DiglogAdapter to vary the dialog rows.
     */
    private int inout;
    /**
     * Taken from the TIME extra and required, because getTimeString reads it for every request.
     */
    private Calendar calendar;
    private NewAttendanceAdapter adapter;
    private TextView qiandao, qiantui, qingjia, zongshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        inout = getIntent().getIntExtra("INOUT", 1);
        calendar = (Calendar) getIntent().getSerializableExtra("TIME");
        ((TextView) findViewById(R.id.attendance_title)).setText(inout == 1 ? "签到明细" : "签退明细");
        ((TextView) findViewById(R.id.time_kaoqin)).setText(getTimeString());
        qiandao = findViewById(R.id.qiandao);
        qiantui = findViewById(R.id.qiantui);
        qingjia = findViewById(R.id.qingjia);
        zongshu = findViewById(R.id.zongshu);
        RecyclerView list = findViewById(R.id.kq_RecyclerView);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid starts with no data and fills when onAttendanceData arrives.
        list.setAdapter(adapter = new NewAttendanceAdapter(this, null, this));
        // Cleared on entry, so a flag left from an earlier visit does not cause an extra reload on
        // the first onRestart.
        ATTENDANCEQJ = false;
        load();
    }

    private void load() {
        // setListener returns the shared utility. This activity registers itself as the listener
        // again before every request, and operations use the same chain.
        AttendanceUtils.getInstance().setListener(this).httpAttendanceData(String.format(Connector.TEACHERMONTHATTENDANCE,
                DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(), getTimeString()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 请假页、明细页回来：请假有变动才重新加载，刷卡页回来时也要重新加载
        if (ATTENDANCEQJ) {
            ATTENDANCEQJ = false;
            AttendanceSwipeCardActivity.jiazai = true;
            load();
        }
    }

    public String getTimeString() {
        // Calendar months start at 0, hence the +1, and nothing is zero-padded. For example, month
        // index 2 and day 5 give "…-3-5".
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {
        // Without this permission no dialog opens at all, so leave, detail and operations are all
        // blocked.
        if (!PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceOper")) {
            ToastUtils.getInstance().show("您没有操作权限");
            return;
        }
        // 状态和 NewYouErAttendanceActivity 一样：未考勤 0，签到未签退 1，已签退 2，请假 3；其余不能操作
        switch (adapter.ztData(position)) {
            case 0:
                stateDialog((TeacherChildAttendanceListDTO) t, 0);
                break;
            case 1:
            case 2:
                stateDialog((TeacherChildAttendanceListDTO) t, 3);
                break;
            case 3:
                stateDialog((TeacherChildAttendanceListDTO) t, 1);
                break;
            case 4:
            case 7:
                stateDialog((TeacherChildAttendanceListDTO) t, 2);
                break;
        }
    }

    /**
     * 行随签到/签退页而不同（DiglogAdapter 的 inout）：签到页已签到的只能重置，签退页可签退
     */
    private void stateDialog(final TeacherChildAttendanceListDTO dto, final int zt) {
        // zt picks which rows appear, and inout picks the sign-in or sign-out variant of those
        // rows.
        final DiglogAdapter diglogAdapter = new DiglogAdapter(this, zt, inout);
        // Checked item 0 is only the initial highlight; nothing runs until a row is tapped.
        new AlertDialog.Builder(this).setSingleChoiceItems(diglogAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String row = (String) diglogAdapter.getItem(which);
                // Rows are identified by their displayed text, so renaming a row in DiglogAdapter
                // must be matched here.
                if (row.equals("请假")) {
                    startActivity(new Intent(AttendanceActivity.this, LeaveSettingActivity.class).putExtra("DTO", dto));
                } else if (row.equals("明细")) {
                    startActivity(new Intent(AttendanceActivity.this, ChildDetailedActivity.class).putExtra("ID", dto.getChild())
                            .putExtra("NAME", dto.getChildname()).putExtra("TIME", getTimeString()));
                } else {
                    // 签到 1，签退 2，重置考勤 4，重置请假 5
                    String type = row.equals("签到") ? "1" : row.equals("签退") ? "2" : zt == 3 ? "5" : "4";
                    MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), AttendanceActivity.this);
                    // The outcome comes back through onAttendanceOperation or onErrorHttp, both
                    // handled below.
                    AttendanceUtils.getInstance().setListener(AttendanceActivity.this).httpAttendanceOperation(dto.getChild(),
                            dto.getChildname(), "", "", "", "", type, 0, 0, getTimeString());
                }
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onAttendanceData(List<TeacherChildAttendanceDTO> attendances) {
        MyProgressDialog.getInstance().dismiss();
        // Only the first day of the response is used. A null or empty response leaves the grid and
        // counters as they were.
        if (attendances != null && attendances.size() > 0) {
            TeacherChildAttendanceDTO day = attendances.get(0);
            adapter.setData(day.getChildAttendance());
            zongshu.setText(day.getAllCount());
            qiandao.setText(day.getSignCount());
            qiantui.setText(day.getSignOutCount());
            qingjia.setText(day.getLeaveCount());
        }
    }

    @Override
    public void onAttendanceOperation(int zt, int position) {
        // 以服务端为准重新加载；刷卡页回来时也重新加载
        AttendanceSwipeCardActivity.jiazai = true;
        // Reloading, rather than patching the tapped cell, keeps the grid and the counters both in
        // line with the server.
        load();
    }

    @Override
    public void onErrorHttp(String errorMsg) {
        // Only closes the dialog; the screen keeps whatever data it showed before.
        MyProgressDialog.getInstance().dismiss();
    }
}
