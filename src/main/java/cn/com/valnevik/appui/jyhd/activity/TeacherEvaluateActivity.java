/*
 * Shows, for one class and month, how many children the teacher and the parents have evaluated,
 * plus a per-child list that opens EvaluatePJActivity. viewInit picks the class id and the
 * calendar, and decides whether the class and attendance controls appear, using the "KEY" extra
 * and the user type. onCreate then requests data for that calendar date, and dataInit fills the
 * header and list from the first entry of the response's behaviour list. The calendar field is
 * shared state: the month picker updates it, and class switching, onRestart reloads and child
 * navigation all read it. The public static caozuo flag, when true at onRestart, causes one reload
 * and is then reset.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.PingJiaAdapter;
import cn.com.valnevik.appui.jyhd.base.ChildEvaluationDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherEvaluateDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.MonPickerDialog;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.RecycleViewDivider;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class TeacherEvaluateActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener
,OnRecyclerViewItemClickListener {
    private TextView time_pj,//                 时间
            class_name_pj,//                 班级
            ls_pj,//                 老师评价
            jz_pj;//                 家长评价
    private RecyclerView lv_st;//                 学生列表
    private TeacherEvaluateDTO evaluateDTO;
    /**
     * Sent as the class parameter of every request; viewInit sets it from the intent or from
     * UserInfoUtils, and onItemClick replaces it.
     */
    private String classId = "";
    private PingJiaAdapter adapter;
    private Calendar calendar;// 获取日历
    private MonPickerDialog datePickerDialog;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout relative_kongzhiye,relative_meiwang;//   空   页面，  没  网  页面
    private TextView  class_select;
    /**
     * Read and cleared only in onRestart; setting it true before this screen restarts makes it
     * reload once.
     */
    public static boolean caozuo = false;
    private LinearLayout ll_kq;
    /**
     * Value 11 shows the attendance row and class selector and is forwarded as 11 to
     * EvaluatePJActivity; any other value is forwarded as 0.
     */
    private int KEY = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_evaluate);
        viewInit();
        // calendar is always non-null here because viewInit falls back to now. Calendar.MONTH is
        // zero-based, hence the +1, and nothing is zero-padded: MONTH 2 with day 5 yields "…-3-5".
        httpData(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads only index 0 of the behaviour list, so a successful response must carry at least one
     * entry.
     */
    private void dataInit() {
        class_name_pj.setText(evaluateDTO.getTeacherBehaviorList().get(0).getClassName());
        // Shown as done/total; for example, 12 evaluated out of 30 displays "12/30". The parent
        // line below uses the same total.
        ls_pj.setText(evaluateDTO.getTeacherBehaviorList().get(0).getTeacherHasCount() + "/" + evaluateDTO.getTeacherBehaviorList().get(0).getAllCount());
        jz_pj.setText(evaluateDTO.getTeacherBehaviorList().get(0).getParentHasCount() + "/" + evaluateDTO.getTeacherBehaviorList().get(0).getAllCount());
        // A null or empty child list shows the empty page; otherwise the list is shown and the
        // other two pages are hidden.
        if (evaluateDTO.getTeacherBehaviorList().get(0).getChildEvaluationList() != null && evaluateDTO.getTeacherBehaviorList().get(0).getChildEvaluationList().size() > 0) {
            SystemUtils.getInstance().setEmptyPage(lv_st, relative_meiwang, relative_kongzhiye);
        } else
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, lv_st);
        //   解   析  适   配   器
        if (adapter == null) {
            adapter = new PingJiaAdapter(this, evaluateDTO.getTeacherBehaviorList().get(0).getChildEvaluationList(), this);
        } else
            adapter.setData(evaluateDTO.getTeacherBehaviorList().get(0).getChildEvaluationList());
        // setAdapter runs on every load, including when the existing adapter was only given new
        // data.
        lv_st.setAdapter(adapter);
    }

    private void viewInit() {
        ll_kq = findViewById(R.id.ll_kq);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        class_select = findViewById(R.id.class_select);

        // Requires an extras bundle on the starting intent; a missing "KEY" defaults to 0.
        KEY = getIntent().getExtras().getInt("KEY",0);
        // For user type 11 the time and class always come from the intent, and KEY only decides
        // visibility. For other users, KEY 11 means today plus the class held by UserInfoUtils,
        // and any other KEY reads both from the intent.
        if (UserInfoUtils.getInstance().getUserType()==11) {


            KEY = getIntent().getExtras().getInt("KEY",0);
            if (KEY == 11) {
                ll_kq.setVisibility(View.VISIBLE);
                class_select.setVisibility(View.VISIBLE);
            } else {
                ll_kq.setVisibility(View.GONE);
                class_select.setVisibility(View.GONE);
            }
            // "TIME" is expected to be a Calendar; if it is absent the value is null and the
            // fallback below supplies the current time.
            calendar = (Calendar) getIntent().getExtras().get("TIME");
            classId = getIntent().getExtras().getString("CLASSID");

        } else {

            if (KEY == 11) {
                ll_kq.setVisibility(View.VISIBLE);
                class_select.setVisibility(View.VISIBLE);
                calendar = Calendar.getInstance();
                classId = "" + UserInfoUtils.getInstance().getUserClass().getClassinfoid();//班级id
            } else {
                ll_kq.setVisibility(View.GONE);
                class_select.setVisibility(View.GONE);
                calendar = (Calendar) getIntent().getExtras().get("TIME");
                classId = getIntent().getExtras().getString("CLASSID");
            }

        }


        // Ensures every later use of calendar (header, requests, picker, navigation) has a value.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        lv_st = findViewById(R.id.lv_st);
        time_pj = findViewById(R.id.time_pj);//时间
        class_name_pj = findViewById(R.id.class_name_pj);//班级
        ls_pj = findViewById(R.id.ls_pj);//老师评价
        jz_pj = findViewById(R.id.jz_pj);//家长评价
        // The header shows year and month only, although onCreate's request also carries the day.
        time_pj.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
        mLayoutManager = new LinearLayoutManager(this);//布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向
        lv_st.setLayoutManager(mLayoutManager);
        // Adds a 1-unit divider in light grey (238,238,238) between rows.
        lv_st.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, Color.rgb(238, 238, 238)));
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setOnClickListener(this);
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }

    /**
     * Month picker started from a View, as a layout click handler would be. A chosen date updates
     * the header and sends a request with year-month only (for example "…-3"), unlike the
     * year-month-day strings used elsewhere. The calendar is updated afterwards, so later reloads
     * and navigation use the picked day.
     */
    public void selectTime(View view) {
        datePickerDialog = new MonPickerDialog(this, R.style.MyDialogTime, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                time_pj.setText(year + "-" + (monthOfYear + 1));
                httpData(year + "-" + (monthOfYear + 1));
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * 网络请求
     */
    private void httpData(String time) {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // Formats Connector.TEACHEREVALUATE with the user name, classId and the given time string,
        // in that order.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.TEACHEREVALUATE,
                DemoApplication.getInstance().getUserName(), classId, time), TeacherEvaluateDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int code) {
                evaluateDTO = (TeacherEvaluateDTO) result;
                // Any status other than "ok" shows the empty page and the server description, and
                // dataInit is skipped.
                if (evaluateDTO.getStatus().equals("ok")) {
                    dataInit();
                } else {
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, lv_st);
                    ToastUtils.getInstance().show(evaluateDTO.getDescription().toString());
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + errorCode);
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, lv_st);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, lv_st);
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public void back(View view) {
        // Closes this screen.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The reload happens only once per set flag, because the flag is reset right after the
        // request is sent.
        if (caozuo) {
            httpData(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            caozuo = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.class_select)
            PopupWindowUtils.getInstance().showPopupWindow(this, class_select, UserInfoUtils.getInstance().getUserClassList(), class_select);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //班级选择回调，按当前班级重新请求数据
        classId = "" + UserInfoUtils.getInstance().getUserClass().getClassinfoid();//班级id
        httpData(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {
        // The item passed in must be a ChildEvaluationDTO, and its child id must be a numeric
        // string, because Integer.parseInt throws otherwise.
        ChildEvaluationDTO dto = (ChildEvaluationDTO) t;
        Intent intent = new Intent(this, EvaluatePJActivity.class);
        intent.putExtra("CHILD", Integer.parseInt(dto.getChild()));
        // TIME is sent on as a "year-month-day" string, while this screen itself reads TIME as a
        // Calendar.
        intent.putExtra("TIME", calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("NAME", dto.getChildName());//姓名
        // The mode is normalised so the next screen only ever receives 11 or 0.
        if (KEY == 11) {
            intent.putExtra("KEY", 11);
        }else{
            intent.putExtra("KEY", 0);
        }

        startActivity(intent);
    }
}
