/*
 * Shows one class's child attendance for a chosen day as a four-column grid with four count
 * labels, and lets staff change each child's state. Loads are started through the shared
 * AttendanceUtils instance, which calls back into this activity: onAttendanceData fills the grid
 * and counts, onAttendanceOperation patches a single cell, and onErrorHttp switches to an error
 * view. The calendar field holds the selected day; its unpadded "year-month-day" string is the
 * date sent with loads and operations, and it is compared with today's string to gate edits. The
 * counters are filled from each load and then adjusted locally after each operation, so they track
 * the grid without a reload.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewYouErAttendanceActivity extends BaseActivity implements OnRecyclerViewItemClickListener,
        View.OnClickListener,OnAttendanceDataListener,AdapterView.OnItemClickListener {

    /**
     * Label for the current class; tapping it opens the class list popup, and choosing an item
     * there reloads the grid through onItemClick.
     */
    private TextView class_select;
    /**
     * 签到、签退、请假
     */
    private TextView qiandao,qiantui,qingjia,zongshu;

    /**
     * 空白页面
     */
    private RelativeLayout relative_kongzhiye,relative_meiwang;

    private RecyclerView gv_kq;

    private TextView time_sk_qd;

    /**
     * Created with no data in viewInit; onAttendanceData replaces its list, and
     * onAttendanceOperation reads and edits adapter.dto in place.
     */
    private NewAttendanceAdapter adapter;

    private DatePickerDialog datePickerDialog;

    /**
     * Selected day, initialised to now in onCreate and moved by the date picker; every load and
     * operation builds its date from it.
     */
    private Calendar calendar;

    /**
     * Counts shown by numRefresh, set from the server's totals in onAttendanceData and kept
     * current by onAttendanceOperation without a reload.
     */
    private int dao = 0;
    private int tui = 0;
    private int jia = 0;
    private int all = 0;

    public String time;

    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_you_er_attendance);
        //获得日期
        calendar = Calendar.getInstance();
        viewInit();

        // Must run after viewInit, since the callback writes to the adapter and labels created
        // there. Calendar.MONTH is zero-based, hence the +1 (MONTH 0 gives "1"); the day string
        // has no zero padding.
        AttendanceUtils.getInstance().setListener(this).httpAttendanceData(String.format(Connector.TEACHERMONTHATTENDANCE,DemoApplication.getInstance().getUserName(),UserInfoUtils.getInstance().getUserClass().getClassinfoid(),calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)));
    }

    private void viewInit() {
        ChangeThemeColorUtils.getInstance().setButtonBackGround(findViewById(R.id.yijianqiandao));
        ChangeThemeColorUtils.getInstance().setButtonBackGround(findViewById(R.id.qingjialiebiao));

        class_select = findViewById(R.id.class_select);

        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        /*
         * 头部
         */
        qiandao = findViewById(R.id.qiandao);
        qiantui = findViewById(R.id.qiantui);
        qingjia = findViewById(R.id.qingjia);
        zongshu = findViewById(R.id.zongshu);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        /*
         * 考勤列表
         */
        gv_kq = findViewById(R.id.kq_RecyclerView);
        // Four columns, one cell per child.
        gv_kq.setLayoutManager(new GridLayoutManager(this,4));
        // Passing this as the item listener routes cell taps to OnItemClickListener below.
        gv_kq.setAdapter(adapter = new NewAttendanceAdapter(this,null,this));

        // Starts in the empty state until the first load returns; the same three views are passed
        // in a different order for the data and error states further down.
        SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang ,gv_kq);
        /*
         * 时间选择框
         */
        time_sk_qd = findViewById(R.id.time_kaoqin);
        // Same unpadded form as getTimeString, so the label and the requested date always agree.
        time_sk_qd.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
        time_sk_qd.setOnClickListener(this);
        // Registers this activity as the popup's item listener; onResume repeats it so the shared
        // instance points back here whenever this screen returns to the front.
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setOnClickListener(this);
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }


    @Override
    public  <T>void OnItemClickListener(int position, T t) {
        if(!PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceOper")) {
            ToastUtils.getInstance().show("您没有操作权限");
        } else if (!PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceAdd")) {
            // Both strings must use the same unpadded format, or the check fails even on today.
            if (SystemUtils.getInstance().getTimeStrings().equals(getTimeString())) {
                switch (adapter.ztData(position)) {
                    case 0:
                        stateDialog((TeacherChildAttendanceListDTO) t, 0, position);
                        break;
                    case 1:
                        stateDialog((TeacherChildAttendanceListDTO) t, 3, position);
                        break;
                    case 2:
                        stateDialog((TeacherChildAttendanceListDTO) t, 3, position);
                        break;
                    case 3:
                        stateDialog((TeacherChildAttendanceListDTO) t, 1, position);
                        break;
                    case 4:
                        stateDialog((TeacherChildAttendanceListDTO) t, 2, position);
                        break;
                    case 7:
                        stateDialog((TeacherChildAttendanceListDTO) t, 2, position);
                        break;
                }
            } else {
                ToastUtils.getInstance().show("不是今天不能操作");
            }
        }else{
            switch (adapter.ztData(position)) {
                case 0:
                    stateDialog((TeacherChildAttendanceListDTO) t, 0, position);
                    break;
                case 1:
                    stateDialog((TeacherChildAttendanceListDTO) t, 3, position);
                    break;
                case 2:
                    stateDialog((TeacherChildAttendanceListDTO) t, 3, position);
                    break;
                case 3:
                    stateDialog((TeacherChildAttendanceListDTO) t, 1, position);
                    break;
                case 4:
                    stateDialog((TeacherChildAttendanceListDTO) t, 2, position);
                    break;
                case 7:
                    stateDialog((TeacherChildAttendanceListDTO) t, 2, position);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.class_select) {//班级选择
            PopupWindowUtils.getInstance().showPopupWindow(this,class_select, UserInfoUtils.getInstance().getUserClassList(),class_select);
        } else if (v == time_sk_qd){//时间选择器
            // Arms a one-shot flag, so only the first onDateSet after this tap starts a load;
            // later calls only move the label and calendar.
            state = true;
            //时间
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    time_sk_qd.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // The calendar must be updated, because getTimeString, onRestart and
                    // onItemClick all build their date from it.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    if (state) {
                        AttendanceUtils.getInstance().httpAttendanceData(String.format(Connector.TEACHERMONTHATTENDANCE,DemoApplication.getInstance().getUserName(),UserInfoUtils.getInstance().getUserClass().getClassinfoid(),year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                        state = false;
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Caps the picker at now, so a future day cannot be chosen.
            datePicker.setMaxDate(new Date().getTime());
            datePickerDialog.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return from another screen, such as the leave and detail screens opened from
        // stateDialog, and refreshes the class name from UserInfoUtils.
        AttendanceUtils.getInstance().httpAttendanceData(String.format(Connector.TEACHERMONTHATTENDANCE,DemoApplication.getInstance().getUserName(),UserInfoUtils.getInstance().getUserClass().getClassinfoid(),calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)));
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopupWindowUtils.getInstance().setClickListener(this);
    }

    @Override
    public void onAttendanceData(List<TeacherChildAttendanceDTO> attendances) {
        // Only the first element is used; it carries both the child list and the four totals. The
        // count strings must be decimal integers, or parseInt throws.
        if(attendances != null && attendances.size() > 0) {
            adapter.setData(attendances.get(0).getChildAttendance());
            all = Integer.parseInt(attendances.get(0).getAllCount());
            dao = Integer.parseInt(attendances.get(0).getSignCount());
            tui = Integer.parseInt(attendances.get(0).getSignOutCount());
            jia = Integer.parseInt(attendances.get(0).getLeaveCount());
            SystemUtils.getInstance().setEmptyPage(gv_kq,relative_kongzhiye,relative_meiwang);
            numRefresh();
        }else{
            // An empty or null result clears the grid and zeroes every counter, so stale numbers
            // from the previous day are not left showing.
            adapter.setData(null);
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,gv_kq);
            all = 0;
            dao = 0;
            tui = 0;
            jia = 0;
            numRefresh();
        }
    }

    public void numRefresh(){
        // Appending "" makes these String calls; TextView.setText(int) would treat the number as a
        // string resource id.
        zongshu.setText(all+"");
        qiandao.setText(dao+"");
        qiantui.setText(tui + "");
        qingjia.setText(jia+"");
    }

    @Override
    public void onAttendanceOperation(int zt,int position) {
        switch (zt){
            case 0:
                adapter.dto.get(position).setComeTime(getTimeStrings());
                dao++;
                break;
            case 1:
                adapter.dto.get(position).setGoTime(getTimeStrings());
                tui++;
                break;
            case 2:
                if(adapter.dto.get(position).getComeTime() != null){
                    dao--;
                }
                if(adapter.dto.get(position).getGoTime() != null){
                    tui--;
                }
                if(adapter.dto.get(position).getAskForLeave() != null){
                    jia--;
                }
                adapter.dto.get(position).setComeTime(null);
                adapter.dto.get(position).setGoTime(null);
                adapter.dto.get(position).setAskForLeave(null);
                break;
        }

        // Closes the progress dialog opened in stateDialog when the request was sent.
        MyProgressDialog.getInstance().dismiss();
        numRefresh();
        // Redraws only the changed cell rather than the whole grid.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onErrorHttp(String error) {
        // Also closes any progress dialog from a pending operation, so a failed request does not
        // leave it on screen.
        MyProgressDialog.getInstance().dismiss();
        SystemUtils.getInstance().setEmptyPage(relative_meiwang,relative_kongzhiye,gv_kq);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Popup item tap: reloads for the selected day, using whichever class UserInfoUtils now
        // reports as current.
        AttendanceUtils.getInstance().httpAttendanceData(String.format(Connector.TEACHERMONTHATTENDANCE,DemoApplication.getInstance().getUserName(),UserInfoUtils.getInstance().getUserClass().getClassinfoid(),calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * One-shot guard used by the date picker in onClick.
     */
    boolean state = true;
    /**
     * Opens a single-choice list whose rows come from DiglogAdapter built for mode zt, with row 0
     * pre-checked. Row meaning per mode: in mode 0, row 0 sends operation "1", row 1 opens leave
     * setting with the DTO, and any other row opens the child detail. In mode 1, row 0 sends "2",
     * row 1 sends "4", and the rest open the detail. In modes 2 and 3, row 0 sends "4" or "5"
     * respectively, and the rest open the detail. Each request carries the selected day string,
     * and the dialog is dismissed after any choice.
     */
    public void stateDialog(final TeacherChildAttendanceListDTO dto, final int zt, final int position){

        final DiglogAdapter diglogAdapter = new DiglogAdapter(this,zt);
        builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(diglogAdapter, 0,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (zt){
                    case 0://签到
                        if(which == 0){
                            // Shows a progress dialog right after sending; onAttendanceOperation
                            // or onErrorHttp closes it.
                            AttendanceUtils.getInstance().httpAttendanceOperation(dto.getChild(),dto.getChildname(),"","","","","1",position,0,getTimeString());

                            MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),NewYouErAttendanceActivity.this);
                        }else if(which == 1){
                            startActivity(new Intent(NewYouErAttendanceActivity.this,LeaveSettingActivity.class).putExtra("DTO",dto));
                        }else{
                            startActivity(new Intent(NewYouErAttendanceActivity.this,ChildDetailedActivity.class).putExtra("ID",dto.getChild()).putExtra("NAME",dto.getChildname()).putExtra("TIME",getTimeString()));
                        }
                        dialog.dismiss();
                        break;
                    case 1://签退
                        if(which == 0){
                            System.out.println("签退操作");

                            AttendanceUtils.getInstance().httpAttendanceOperation(dto.getChild(),dto.getChildname(),"","","","","2",position,1,getTimeString());

                            MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),NewYouErAttendanceActivity.this);
                        }else if (which == 1){
                            AttendanceUtils.getInstance().httpAttendanceOperation(dto.getChild(),dto.getChildname(),"","","","","4",position,2,getTimeString());

                            MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),NewYouErAttendanceActivity.this);
                        }else{
                            startActivity(new Intent(NewYouErAttendanceActivity.this,ChildDetailedActivity.class).putExtra("ID",dto.getChild()).putExtra("NAME",dto.getChildname()).putExtra("TIME",getTimeString()));
                        }
                        dialog.dismiss();
                        break;
                    case 2:
                        if(which == 0){
                            AttendanceUtils.getInstance().httpAttendanceOperation(dto.getChild(),dto.getChildname(),"","","","","4",position,2,getTimeString());
                            MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),NewYouErAttendanceActivity.this);
                        }else{
                            startActivity(new Intent(NewYouErAttendanceActivity.this,ChildDetailedActivity.class).putExtra("ID",dto.getChild()).putExtra("NAME",dto.getChildname()).putExtra("TIME",getTimeString()));
                        }
                        dialog.dismiss();
                        break;
                    case 3:
                        if(which == 0){
                            System.out.println("请假操作后的重置");

                            AttendanceUtils.getInstance().httpAttendanceOperation(dto.getChild(),dto.getChildname(),"","","","","5",position,2,getTimeString());

                            MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),NewYouErAttendanceActivity.this);
                        }else{
                            startActivity(new Intent(NewYouErAttendanceActivity.this,ChildDetailedActivity.class).putExtra("ID",dto.getChild()).putExtra("NAME",dto.getChildname()).putExtra("TIME",getTimeString()));
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });

        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        Dialog dialog = builder.create();
        dialog = builder.show();
        // Width is 60% of the screen, so 1080 px gives 648. The size is applied after show so that
        // it replaces the window's default layout.
        dialog.getWindow().setLayout((int) (width * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Selected day as "year-month-day" with no padding; it is the date sent to the server and the
     * value compared against today for the edit gate.
     */
    public String getTimeString(){
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Current local time with hour and minute also unpadded; for example, HOUR_OF_DAY 9 and MINUTE
     * 5 give "9:5". It is written into cells after a successful operation.
     */
    public String getTimeStrings(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    //请假
    public void qjSelect(View view){
        startActivity(new Intent(this,LeaveActivity.class));
    }

    public void oneAttendance(View view){
        // Applies the same permission and today-only rules as a cell tap, then asks for
        // confirmation before one bulk request for the selected day.
        if(!PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceOper")) {
            ToastUtils.getInstance().show("您没有操作权限");
        }else if(!PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceAdd") && !SystemUtils.getInstance().getTimeStrings().equals(getTimeString())){
            Toast.makeText(this,"您要操作的不是今天",Toast.LENGTH_SHORT).show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确认操作");
            builder.setMessage("您是否要一键签到么？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passes this activity to oneAttendanceHttp along with the selected day
                    // string.
                    AttendanceUtils.getInstance().oneAttendanceHttp(getTimeString(),NewYouErAttendanceActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
