/*
 * Shows one day's attendance summary (total, signed in, signed out, on leave, and rate) and a
 * per-class list. onCreate requests today's figures, then inflates the layout and binds the views.
 * The success callback fills the totals and the class adapter from the first kindergarten entry.
 * The shared calendar holds the chosen day. selectTime changes it through a date picker, and a row
 * tap passes it with the class id to the detail screen.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import cn.com.valnevik.appui.jyhd.adapter.DirectorChildrenAttendanceAdapter;
import cn.com.valnevik.appui.jyhd.base.DirectorChildrenAttendanceDTO;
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
 * Describe：园长查看园区情况
 */

public class DirectorChildrenAttendanceActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    private RecyclerView kindergarten_leader_ye_list;
    private DirectorChildrenAttendanceAdapter yeAdapter;
    private LinearLayoutManager manager;
    private RelativeLayout relative_kongzhiye, relative_meiwang;
    private TextView kindergarten_leader_ye_time;
    private TextView child_report_zong;
    private TextView child_report_dao;
    private TextView child_report_tui;
    private TextView child_report_jia;
    private TextView child_report_lv;
    private DirectorChildrenAttendanceDTO childReportDTO;
    /**
     * Holds the day being viewed. onCreate sets it to now, the picker overwrites year, month and
     * day, and item clicks read it to build the TIME extra.
     */
    public Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * Set true each time the picker opens and false after the first date set, so one opening sends
     * at most one request even if onDateSet is delivered more than once.
     */
    boolean state = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
        // The request is issued before setContentView and viewInit, yet its callbacks use views
        // that viewInit assigns, so they depend on the response arriving after onCreate returns.
        // Calendar months are zero-based, hence the +1, and parts are not zero-padded, so month
        // index 2 and day 7 end the string in -3-7.
        httpData(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        setContentView(R.layout.activity_director_children_attendance);
        viewInit();
    }

    private void dataInit() {
        // Only the first kindergarten entry is read, so that list must hold at least one element.
        // Counts get the 人 suffix, while the rate string is shown as received.
        child_report_zong.setText(childReportDTO.getKinderAttendanceList().get(0).getAllCount() + "人");
        child_report_dao.setText(childReportDTO.getKinderAttendanceList().get(0).getSignCount() + "人");
        child_report_tui.setText(childReportDTO.getKinderAttendanceList().get(0).getSignOutCount() + "人");
        child_report_jia.setText(childReportDTO.getKinderAttendanceList().get(0).getLeaveCount() + "人");
        child_report_lv.setText(childReportDTO.getKinderAttendanceList().get(0).getAttendanceRate());
        // This activity is passed as the click listener, which routes row taps to
        // OnItemClickListener below. The adapter is built before the null check on the class list,
        // so a null list is handed to it as is.
        yeAdapter = new DirectorChildrenAttendanceAdapter(DirectorChildrenAttendanceActivity.this, childReportDTO.getKinderAttendanceList().get(0).getClassAttendanceList(), DirectorChildrenAttendanceActivity.this);
        kindergarten_leader_ye_list.setAdapter(yeAdapter);
        // Argument order picks the layout: the list leads when there are classes and
        // relative_kongzhiye leads when there are none. The error callbacks make the same call
        // with relative_meiwang leading.
        if (childReportDTO.getKinderAttendanceList().get(0).getClassAttendanceList() != null && childReportDTO.getKinderAttendanceList().get(0).getClassAttendanceList().size() > 0) {
            SystemUtils.getInstance().setEmptyPage(kindergarten_leader_ye_list, relative_meiwang, relative_kongzhiye);
        } else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, kindergarten_leader_ye_list);
        }
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        kindergarten_leader_ye_list = findViewById(R.id.kindergarten_leader_ye_list);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        kindergarten_leader_ye_time = findViewById(R.id.kindergarten_leader_ye_time);
        child_report_zong = findViewById(R.id.child_report_zong);
        child_report_dao = findViewById(R.id.child_report_dao);
        child_report_tui = findViewById(R.id.child_report_tui);
        child_report_jia = findViewById(R.id.child_report_jia);
        child_report_lv = findViewById(R.id.child_report_lv);
        kindergarten_leader_ye_list.setLayoutManager(manager);
        // The label starts at the same day string that onCreate requested.
        kindergarten_leader_ye_time.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The View parameter fits Android's signature for layout onClick handlers. The picker opens on
     * the calendar's current day, so reopening it starts at the last chosen date.
     */
    public void selectTime(View view) {
        state = true;
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                kindergarten_leader_ye_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                // The calendar is updated on every date set, even when no new request goes out, so
                // later row taps pass this day to the detail screen.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (state) {
                    httpData(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    state = false;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void httpData(String time) {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // Connector.CHILDREPOR is filled with the logged-in user name and the date string. Each of
        // the three callbacks dismisses the progress dialog shown above.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.CHILDREPOR, DemoApplication.getInstance().getUserName(), time), DirectorChildrenAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                childReportDTO = (DirectorChildrenAttendanceDTO) o;
                // Only the status "ok" leads to dataInit. Any other status shows the server
                // description and switches to the relative_kongzhiye layout.
                if (childReportDTO.getStatus().equals("ok")) {
                    dataInit();
                } else {
                    ToastUtils.getInstance().show(childReportDTO.getDescription().toString());
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, kindergarten_leader_ye_list);
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int code, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + code);
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, kindergarten_leader_ye_list);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, kindergarten_leader_ye_list);
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {
        DirectorChildrenAttendanceDTO.KinderAttendanceListBean.ClassAttendanceListBean bean =
                (DirectorChildrenAttendanceDTO.KinderAttendanceListBean.ClassAttendanceListBean) t;
        // The detail screen reads CLASSID back with an Integer cast. TIME uses the same unpadded
        // year-month-day format as the request.
        startActivity(new Intent(DirectorChildrenAttendanceActivity.this, DirectorChildrenAttendanceDetailActivity.class)
                .putExtra("CLASSID", bean.getClassid())
                .putExtra("TIME", calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH))
        );
    }


}
