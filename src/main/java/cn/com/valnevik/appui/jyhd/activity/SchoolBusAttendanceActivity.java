/*
 * Shows school-bus attendance for the current class and date in a three-column grid, in either a
 * pickup mode or a drop-off mode. All loading goes through the shared SchoolBusAttendanceUtils
 * instance. This activity registers as its listener, builds the request URL from the kindergarten
 * id, the class id, the date held by the utility and a mode number, and gets the result in
 * onSchoolNewBusAttendanceDataList. The date picker, the mode button and popup item clicks each
 * rebuild that URL and refetch. RL tracks the mode: the button flips it, and every response's APM
 * value overwrites it.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.SchoolBusNewAdapter;
import cn.com.valnevik.appui.jyhd.base.BusData;
import cn.com.valnevik.appui.jyhd.base.SchoolBusAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnSchoolBusAttendanceListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.SchoolBusAttendanceUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 校车考勤
 */

public class SchoolBusAttendanceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , OnSchoolBusAttendanceListener {

    private android.support.v7.widget.RecyclerView school_bus_attendance_recycler_view;
    private TextView class_select,time_sk_qd;
    private GridLayoutManager manager;
    private SchoolBusNewAdapter adapter;
    private DatePickerDialog datePickerDialog;
    private Button qiehuan_rl;
    /**
     * True means mode 1 (pickup, 晨接) and false means mode 2 (drop-off, 晚送) in request URLs.
     */
    public boolean RL = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_bus_attendance);
        // Resets the utility's stored date before viewInit reads it for the date label, so each
        // opening of the screen starts from the reset date instead of one picked earlier.
        SchoolBusAttendanceUtils.getInstance().resetTime();
        viewInit();
        // The first load passes 0 as the mode instead of 1 or 2; the mode shown is then taken from
        // the response's APM.
        SchoolBusAttendanceUtils.getInstance().setListener(this).getHttpNewDataList(String.format(
                Connector.GETCHILDRENATTENDANCEBYSCHOOLBUS,
                UserInfoUtils.getInstance().getUserKgId(),
                UserInfoUtils.getInstance().getUserClass().getClassinfoid(),
                SchoolBusAttendanceUtils.getInstance().getTimeString(),
                0
                ));

    }

    private void viewInit() {
        school_bus_attendance_recycler_view = (android.support.v7.widget.RecyclerView) findViewById(R.id.school_bus_attendance_recycler_view);
        qiehuan_rl = findViewById(R.id.qiehuan_rl);
        manager = new GridLayoutManager(this,3);
        school_bus_attendance_recycler_view.setLayoutManager(manager);
        // Starts with a null data list; rows arrive later through adapter.setData.
        school_bus_attendance_recycler_view.setAdapter(adapter = new SchoolBusNewAdapter(this,null));
        class_select = findViewById(R.id.class_select);
        //title
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        time_sk_qd = findViewById(R.id.time_kaoqin);
        time_sk_qd.setText(SchoolBusAttendanceUtils.getInstance().getTimeString());
        time_sk_qd.setOnClickListener(this);
        qiehuan_rl.setOnClickListener(this);
        // Registers this activity with the shared PopupWindowUtils instance; onResume registers it
        // again each time the screen returns to the foreground.
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setOnClickListener(this);
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.class_select) {
            // Opens the class-list popup, anchored on the class label.
            PopupWindowUtils.getInstance().showPopupWindow(SchoolBusAttendanceActivity.this,class_select, UserInfoUtils.getInstance().getUserClassList(),class_select);
        } else if (v == time_sk_qd) {//签到时间选择按钮
            // state is raised for each newly opened dialog and lowered after the first request, so
            // repeated onDateSet calls from one dialog send at most one request.
            state = true;
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, so picking March gives 2 and the label shows 3;
                    // the stored calendar gets the raw value.
                    time_sk_qd.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    SchoolBusAttendanceUtils.getInstance().setCalendarTime( year, monthOfYear, dayOfMonth);
                    if (state) {
                        SchoolBusAttendanceUtils.getInstance().getHttpNewDataList(String.format(
                                Connector.GETCHILDRENATTENDANCEBYSCHOOLBUS,
                                UserInfoUtils.getInstance().getUserKgId(),
                                UserInfoUtils.getInstance().getUserClass().getClassinfoid(),
                                SchoolBusAttendanceUtils.getInstance().getTimeString(),
                                RL == true ? 1:2
                        ));
                        state = false;
                    }
                }
            }, SchoolBusAttendanceUtils.getInstance().getTimeCalendar().get(Calendar.YEAR),
                    SchoolBusAttendanceUtils.getInstance().getTimeCalendar().get(Calendar.MONTH),
                    SchoolBusAttendanceUtils.getInstance().getTimeCalendar().get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if (v == qiehuan_rl) {
            // Flips the mode and reloads at once with the new value; the button's text and colour
            // change only when the response arrives.
            if (RL) {
                RL = false;
            } else {
                RL = true;
            }
            SchoolBusAttendanceUtils.getInstance().getHttpNewDataList(String.format(
                    Connector.GETCHILDRENATTENDANCEBYSCHOOLBUS,
                    UserInfoUtils.getInstance().getUserKgId(),
                    UserInfoUtils.getInstance().getUserClass().getClassinfoid(),
                    SchoolBusAttendanceUtils.getInstance().getTimeString(),
                    RL==true?1:2//1接乘  2 离园
            ));
        }
    }

    boolean state = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reloads with the class, date and mode already stored, without reading the clicked
        // position.
        SchoolBusAttendanceUtils.getInstance().getHttpNewDataList(String.format(
                Connector.GETCHILDRENATTENDANCEBYSCHOOLBUS,
                UserInfoUtils.getInstance().getUserKgId(),
                UserInfoUtils.getInstance().getUserClass().getClassinfoid(),
                SchoolBusAttendanceUtils.getInstance().getTimeString(),
                RL == true ? 1:2
        ));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the stored user class on return so that the label matches it.
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopupWindowUtils.getInstance().setClickListener(this);
    }



    /**
     * Left empty; this screen loads its data only through the method below.
     */
    @Override
    public void onSchoolBusAttendanceDataList(List<SchoolBusAttendanceDTO.RerurnValueBean> dataList) {

    }

    @Override
    public void onSchoolNewBusAttendanceDataList(BusData.BusChildData busChildData) {
        // APM 1 sets pickup mode and any other value sets drop-off, so RL follows the server's
        // answer rather than the last button press.
        adapter.setData(busChildData.getAttendanceList());
        if(busChildData.getAPM() == 1){//上午的签到   接车
            qiehuan_rl.setText("晨接");
            qiehuan_rl.setBackgroundResource(R.drawable.ruyuan_color);
            RL = true;
        }else {//送车
            qiehuan_rl.setText("晚送");
            qiehuan_rl.setBackgroundResource(R.drawable.liyuan_color);
            RL = false;
        }
    }

    @Override
    public void onSchoolBusAttendancePostData(int state, int position) {
        // Updates a single grid cell with its new state and closes the progress dialog.
        adapter.setItemData(state, position);
        MyProgressDialog.getInstance().dismiss();
    }

    @Override
    public void onErrorHttp(String Description) {
        // Only closes the progress dialog; the description is not shown.
        MyProgressDialog.getInstance().dismiss();
    }
}
