/*
 * Lets a teacher file a leave request for one child, whose record arrives as the "DTO" intent
 * extra. Tapping a date field opens a date picker that writes into the shared start or end
 * Calendar and that field's text. The submit button checks the inputs and passes control to
 * getData, which picks a leave-type code and calls tjHttp to post the form. Both the picker and
 * getData compare start and end with timeVsTime. A successful post sets
 * AttendanceActivity.ATTENDANCEQJ and closes the screen.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceListDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class LeaveSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Start date, end date and reason fields; the two date fields hold year-month-day text that is
     * posted unchanged.
     */
    private EditText add_qj_stime_ed, add_qj_etime_ed, add_content;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * Set to true each time onLeave runs and cleared after the first date callback, so one opening
     * of the picker applies at most one date.
     */
    boolean one = true;
    /**
     * The checked leave-type button: it starts as qj_bing from the layout and is replaced in
     * onCheckedChanged, and getData reads its label.
     */
    private RadioButton rb_type;
    private RadioGroup qj_type;
    private Button qj_an;
    private int i;
    /**
     * Both start as the current moment. The picker sets only year, month and day, so the time of
     * day stays the creation time.
     */
    private Calendar start, end;
    private TeacherChildAttendanceListDTO dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_setting);
        // The "DTO" extra must be present and must be a TeacherChildAttendanceListDTO, or this
        // line throws; its child id and name go into the post.
        dto = (TeacherChildAttendanceListDTO) getIntent().getExtras().getSerializable("DTO");
        start = Calendar.getInstance();
        end = Calendar.getInstance();
        // viewInit fills both date fields with today's date, which matches the initial start and
        // end values.
        viewInit();
    }

    private void viewInit() {
        calendar = Calendar.getInstance();
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

        qj_an = findViewById(R.id.qj_an);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(qj_an);


        add_qj_stime_ed = findViewById(R.id.add_qj_stime_ed);
        add_qj_etime_ed = findViewById(R.id.add_qj_etime_ed);
        add_content = findViewById(R.id.add_content);
        rb_type = findViewById(R.id.qj_bing);
        qj_type = findViewById(R.id.qj_type);
        // With this activity as listener, rb_type follows the user's choice of leave type.
        qj_type.setOnCheckedChangeListener(this);
        // The format is year-month-day with a 1-based, unpadded month, so a zero-based MONTH of 2
        // shows as 3.
        add_qj_stime_ed.setText(getTimeString());
        add_qj_etime_ed.setText(getTimeString());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        rb_type = findViewById(checkedId);
    }


    /**
     * 提交请假，或选择起止日期
     *
     * @param v
     */
    public void onLeave(final View v) {
        // Resetting the guard lets the dialog opened below apply its first date.
        one = true;
        if (v.getId() == R.id.qj_an) {
            // One toast covers all three empty cases, including an empty date field.
            if (add_qj_stime_ed.getText().toString().equals("") || add_qj_etime_ed.getText().toString().equals("") || add_content.getText().toString().equals("")) {
                Toast.makeText(this, "请假原因不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            getData();
        } else {
            // The picker opens on the date held by calendar; nothing here changes that field after
            // viewInit.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (one) {
                        Calendar time = Calendar.getInstance();
                        time.set(year, monthOfYear, dayOfMonth);
                        // A date that isInTheFuture accepts is applied at once. Any other date is
                        // applied only if the LS_ChildAttendanceAdd view permission is granted;
                        // without it a permission toast is shown.
                        if (SystemUtils.getInstance().isInTheFuture(time)) {
                            if (v.getId() == R.id.add_qj_stime_ed) {
                                start.set(year, monthOfYear, dayOfMonth);
                                add_qj_stime_ed.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            } else if (v.getId() == R.id.add_qj_etime_ed) {
                                // end is updated even when the comparison rejects the date; only
                                // the field text keeps its old value. getData compares start and
                                // end again before posting.
                                end.set(year, monthOfYear, dayOfMonth);
                                if (SystemUtils.getInstance().timeVsTime(start, end)) {
                                    add_qj_etime_ed.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                } else {
                                    Toast.makeText(LeaveSettingActivity.this, "截止日时间大于起始时间", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            if (PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceAdd")) {
                                if (v.getId() == R.id.add_qj_stime_ed) {
                                    start.set(year, monthOfYear, dayOfMonth);
                                    add_qj_stime_ed.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                } else if (v.getId() == R.id.add_qj_etime_ed) {
                                    end.set(year, monthOfYear, dayOfMonth);
                                    if (SystemUtils.getInstance().timeVsTime(start, end)) {
                                        add_qj_etime_ed.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    } else {
                                        Toast.makeText(LeaveSettingActivity.this, "截止日时间大于起始时间", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                ToastUtils.getInstance().show("您没有补考勤的权限");
                            }
                        }
                        // Cleared whichever branch ran, so later callbacks from the same dialog do
                        // nothing until onLeave runs again.
                        one = false;
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    }

    /**
     * Formats calendar as year-month-day, adding 1 because Calendar.MONTH is zero-based.
     */
    public String getTimeString() {
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }


    public void getData() {
        String leaveType = null;
        // The leave-type code is "1" when the checked button's label is exactly 病假, and "2" for
        // any other label.
        if (rb_type.getText().toString().equals("病假")) {
            leaveType = "1";
        } else {
            leaveType = "2";
        }

        // Repeats the picker's start/end comparison, because end can hold a date the picker
        // rejected.
        if (SystemUtils.getInstance().timeVsTime(start, end)) {
            // The posted dates come from the field texts, not from start and end; the type
            // argument is always "3".
            tjHttp(dto.getChild(), dto.getChildname(), leaveType, add_qj_stime_ed.getText().toString(), add_qj_etime_ed.getText().toString(), add_content.getText().toString(), "3");
        } else {
            ToastUtils.getInstance().show("截止日时间大于起始时间");
        }
    }

    /**
     * Current date and time as year-month-day hour:minute with no padding, so 9:05 comes out as
     * 9:5.
     */
    public String getTimeStrings() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    /**
     * 添加请假
     */
    private void tjHttp(String child, String childname, String leaveType, String startTime, String endTime, String explain, String type) {
        // The progress dialog is dismissed in each of the three callbacks below.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);

        Map<String, String> params = new HashMap<>();
        params.put("child", child);
        params.put("childname", childname);
        params.put("leaveType", leaveType);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("explain", explain);
        params.put("username", DemoApplication.getInstance().getUserName());
        // saDate is whatever SystemUtils.timeMiao returns when the request is built.
        params.put("saDate", SystemUtils.getInstance().timeMiao());
        params.put("type", type);
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.TEACHERMONTHATTENDANCES, params, PostOkDTO.class,
                new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        PostOkDTO callbackDTO = (PostOkDTO) o;
                        // On "ok", sets the static AttendanceActivity.ATTENDANCEQJ flag and closes
                        // this screen. Any other status shows the server's description and keeps
                        // the form open.
                        if (callbackDTO.getStatus().equals("ok")) {
                            ToastUtils.getInstance().show("操作完成");
                            AttendanceActivity.ATTENDANCEQJ = true;
                            finish();
                        } else {
                            ToastUtils.getInstance().show(callbackDTO.getDescription().toString());
                        }
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(int i, Exception e) {
                        // Shows only the numeric error code that the HTTP helper passes in.
                        ToastUtils.getInstance().show("错误提示：" + i);
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                        MyProgressDialog.getInstance().dismiss();
                    }
                });
    }
}
