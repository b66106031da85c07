/*
 * Lists one month of leave entries for the user's current class. The month lives in calendar and
 * is sent as "year-month" by httpData, which shows a progress dialog, fetches a LeaveDTO and
 * passes "ok" replies to data() to fill or clear the adapter. The month is loaded in onCreate,
 * after a pick in selectTime, in onRestart and in onItemClick. Each of these reads the same
 * calendar, so every reload follows the last chosen month.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.LeaveAdapter;
import cn.com.valnevik.appui.jyhd.base.LeaveDTO;
import cn.com.valnevik.appui.jyhd.base.LeaveListDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MonPickerDialog;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class LeaveActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    private TextView class_select,time_qj;
    private RecyclerView lv_qj;
    private MonPickerDialog datePickerDialog;
    /**
     * Selected month; starts at the current date and is moved only by onDateSet.
     */
    private Calendar calendar;
    /**
     * Stays null until the first non-empty result, then is reused.
     */
    private LeaveAdapter leaveAdapter;
    private LeaveDTO leaveDTO;
    private LinearLayoutManager mLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        calendar = Calendar.getInstance();
        viewInit();
        // Calendar.MONTH is zero-based, hence +1: month index 2 becomes "-3", with no leading
        // zero.
        httpData(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1));
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

       class_select = findViewById(R.id.class_select);
        class_select.setOnClickListener(this);
        // Registers this activity as the popup helper's listener before the class label can open
        // the popup.
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
        time_qj = findViewById(R.id.time_qj);
        lv_qj = findViewById(R.id.lv_qj);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_qj.setLayoutManager(mLayoutManager);
        //当前时间
        time_qj.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1));
    }
    /**
     * Only the first element of childAttendanceList is shown: it is cast to LeaveListDTO, and its
     * getLeaveEntity list feeds the adapter. The list must be non-null, since size() is called on
     * it.
     */
    private void data() {
        if (leaveDTO.getChildAttendanceList().size()>0) {
            if (leaveAdapter ==null){
                leaveAdapter = new LeaveAdapter(this, ((LeaveListDTO) leaveDTO.getChildAttendanceList().get(0)).getLeaveEntity());
                lv_qj.setAdapter(leaveAdapter);
            }else{
                leaveAdapter.setData(((LeaveListDTO) leaveDTO.getChildAttendanceList().get(0)).getLeaveEntity());
            }
        }else{//清空数据
                // With no adapter yet there is nothing to clear; otherwise the adapter's public
                // list is emptied in place and a redraw is requested.
                if (leaveAdapter !=null) {
                    leaveAdapter.list.clear();
                    leaveAdapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_select://选择班级
                PopupWindowUtils.getInstance().showPopupWindow(this, class_select, UserInfoUtils.getInstance().getUserClassList(), class_select);
                break;
        }
    }


    //选择请假时间
    public void selectTime(View view) {
        // The picker opens on the date held in calendar.
        datePickerDialog = new MonPickerDialog(this, R.style.MyDialogTime, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Writing the pick back into calendar is what makes later reloads in onRestart
                    // and onItemClick request this same month.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DATE, dayOfMonth);
                    time_qj.setText(year + "-" + (monthOfYear + 1));
                    httpData(year + "-" + (monthOfYear + 1));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }


        /**
         * Every outcome (ok, not ok, error, failure) dismisses the progress dialog shown here, so
         * each path must keep its dismiss call.
         */
        private void httpData(String time) {
            MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),this);
            LK_OkHttpUtil.getOkHttpUtil()
                    .get(String.format(Connector.LEAVE,DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(),time), LeaveDTO.class, new LK_OkHttpUtil.OnRequestListener() {

                        @Override
                        public void onSuccess(Object callbackDTO, int totalPages) {
                            leaveDTO = (LeaveDTO) callbackDTO;
                            if (leaveDTO.getStatus().equals("ok")) {

                                data();
                            } else {
                                // A reply that is not "ok" leaves the earlier list on screen and
                                // toasts the server description, or a fixed text when there is
                                // none.
                                if (leaveDTO.getDescription() != null) {
                                    ToastUtils.getInstance().show(leaveDTO.getDescription().toString());
                                } else {
                                    ToastUtils.getInstance().show("列表无法显示");
                                }
                            }
                            MyProgressDialog.getInstance().dismiss();

                        }

                        @Override
                        public void onError(int code, Exception e) {
                            ToastUtils.getInstance().show("错误提示：" + code);
                            MyProgressDialog.getInstance().dismiss();
                        }

                        @Override
                        public void onFailure(IOException e) {
                            ToastUtils.getInstance().show("网络出现问题");
                            MyProgressDialog.getInstance().dismiss();
                        }
                    });
        }


    @Override
    protected void onRestart() {
        super.onRestart();
        // 从请假审核页回来：重新加载所选月份
        httpData(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1));
    }

    /**
     * Reloads the stored month for the class id current now, and sets the shared static
     * AttendanceActivity.ATTENDANCEQJ to true; nothing here sets it back.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        httpData(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1));
        AttendanceActivity.ATTENDANCEQJ = true;

    }
}
