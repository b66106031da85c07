/*
 * Shows a kindergarten's monthly evaluation report. onCreate requests the current month, and
 * selectTime opens a month picker that updates calendar and requests the chosen month. On status
 * "ok", httpData's success callback calls dataInit, which takes the first behavior report entry,
 * fills the total, the teacher and parent evaluated counts and their rates via lv, and lists the
 * per-class evaluations. A class row click opens TeacherEvaluateActivity with the selected
 * calendar, a KEY of 0 and the class id, so the next screen works on the same month.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.DirectorEvaluateReportAdapter;
import cn.com.valnevik.appui.jyhd.base.DirectorEvaluateReportDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.MonPickerDialog;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 园长评价报表
 */

public class DirectorEvaluateReportActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    private RecyclerView kindergarten_leader_ye_list;
    private LinearLayoutManager manager;
    private DirectorEvaluateReportDTO evaluateReportDTO;
    private DirectorEvaluateReportDTO.KinderBehaviorReportListBean behaviorRepor;
    private DirectorEvaluateReportAdapter yeAdapter;
    private TextView time_kq, zong_ren, ls_yp_tv, ls_wp_tv, jz_yp_tv, jz_wp_tv;
    public Calendar calendar;
    public Calendar mcalendar;
    private MonPickerDialog datePickerDialog;
    private RelativeLayout relative_kongzhiye;
    private RelativeLayout relative_meiwang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_director_evaluate_report);
        viewInit();
        // Created after viewInit, which does not read it; selectTime and dataInit both read
        // calendar and so depend on onCreate having run first.
        calendar = Calendar.getInstance();
        mcalendar = Calendar.getInstance();
        // The request carries year and month only; Calendar.MONTH is zero-based, so index 0 is
        // sent as month 1, with no zero padding.
        httpData(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
    }

    private void dataInit() {//数据初始化
        // Only index 0 of the behavior report list is read; every summary field and the class list
        // come from it.
        behaviorRepor = evaluateReportDTO.getKinderBehaviorReportList().get(0);
        zong_ren.setText(behaviorRepor.getAllCount() + "人");
        ls_yp_tv.setText(behaviorRepor.getTeacherHasCount() + "人");
        // The second teacher label shows a rate rather than a count: lv turns the evaluated and
        // unevaluated counts into the evaluated share.
        ls_wp_tv.setText(lv(behaviorRepor.getTeacherHasCount(),behaviorRepor.getTeacherUnCount()));
        jz_yp_tv.setText(behaviorRepor.getParentHasCount() + "人");
        jz_wp_tv.setText(lv(behaviorRepor.getParentHasCount(),behaviorRepor.getParentUnCount()));
        yeAdapter = new DirectorEvaluateReportAdapter(this, behaviorRepor.getClassEvaluationList(), this);
        kindergarten_leader_ye_list.setAdapter(yeAdapter);
        if (behaviorRepor.getClassEvaluationList() != null && behaviorRepor.getClassEvaluationList().size() > 0) {
            SystemUtils.getInstance().setEmptyPage(kindergarten_leader_ye_list, relative_meiwang, relative_kongzhiye);
        } else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, kindergarten_leader_ye_list);
        }
        // Written from calendar, which holds either the current month or the last picked one.
        time_kq.setText(calendar.get(Calendar.YEAR)+ "-" + (calendar.get(Calendar.MONTH) + 1));
    }

    /**
     * 转换double
     */
    public double stringToDouble(String numString) {
        Number num = null;
        try {
            num = NumberFormat.getNumberInstance(Locale.FRENCH).parse(numString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double doubleValue = num.doubleValue();
        return doubleValue;
    }

    /**
     * Returns s as a percentage of s plus ss, with two decimals and a percent sign: s=3 and ss=1
     * give 3/4*100, shown as "75.00%". A sum that is not positive yields "0.00%" without dividing.
     * Each operand is parsed again on every use.
     */
    public String lv(String s,String ss){
        double lv;
        if (stringToDouble(s)+stringToDouble(ss)>0) {
             lv = (stringToDouble(s) / (stringToDouble(s) + stringToDouble(ss))) * 100;
        }else {
           lv=0d;
        }
        // At least one integer digit and exactly two decimals, so 0.5 prints as "0.50" and 100 as
        // "100.00".
        DecimalFormat decimalFormat= new DecimalFormat("######0.00");//格式化小数，不足的补0
        String filesize = decimalFormat.format(lv);//返回的是String类型的
        return filesize+"%";
    }

    private void viewInit() {//初始化
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        kindergarten_leader_ye_list = findViewById(R.id.kindergarten_leader_ypj_list);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        time_kq = findViewById(R.id.time_kq);
        zong_ren = findViewById(R.id.zong_ren);
        ls_yp_tv = findViewById(R.id.ls_yp_tv);
        ls_wp_tv = findViewById(R.id.ls_wp_tv);
        jz_yp_tv = findViewById(R.id.jz_yp_tv);
        jz_wp_tv = findViewById(R.id.jz_wp_tv);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        kindergarten_leader_ye_list.setLayoutManager(manager);//设置recyclerView的布局样式
    }

    /**
     * Invoked with a View, as a layout click handler would be; MonPickerDialog opens on the year,
     * month and day held in calendar.
     */
    public void selectTime(View view) {//选择月
        datePickerDialog = new MonPickerDialog(this, R.style.MyDialogTime, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Walks the picker's child views by position, not by id, to hide the third column
                // of its first inner group each time a date is set.
                View rootView = view.getChildAt(0);
                ViewGroup pv=(ViewGroup) ((ViewGroup) rootView).getChildAt(0);//年月日
                View pvnum = pv.getChildAt(2);//日
                pvnum.setVisibility(View.GONE);
                // The day is stored as well, so the TIME extra sent on a row click carries the
                // full picked date, while requests use only the year and month.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                time_kq.setText(year + "-" + (monthOfYear + 1));
                // There is no guard flag here, so each onDateSet call sends its own request.
                httpData(year + "-" + (monthOfYear + 1));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)); //初始化当前月
        datePickerDialog.show();
    }

    private void httpData(String time) {//请求网络
        // The progress dialog opens before the request and is dismissed in each of the three
        // callbacks.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);//进度条
        // EVALUATEREPORT is filled with the logged-in user name and the year-month string; the
        // response is parsed into DirectorEvaluateReportDTO.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.EVALUATEREPORT, DemoApplication.getInstance().getUserName(), time), DirectorEvaluateReportDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int code) {
                evaluateReportDTO = (DirectorEvaluateReportDTO) response;
                if (evaluateReportDTO.getStatus().equals("ok")) {
                    dataInit();
                } else {
                    // A status other than "ok" toasts the server's description and puts
                    // relative_kongzhiye first, as an empty class list does.
                    ToastUtils.getInstance().show(evaluateReportDTO.getDescription().toString());
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, kindergarten_leader_ye_list);
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                // Error and failure both put relative_meiwang first, a different view order from
                // the non-ok case.
                ToastUtils.getInstance().show("错误提示：" + errorCode);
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
    public <T> void OnItemClickListener(int position, T t) {//item点击事件
        // t is cast to a class evaluation row; the Calendar object itself goes in the TIME extra,
        // which works because Calendar is Serializable, together with KEY 0 and the row's class
        // id.
        DirectorEvaluateReportDTO.KinderBehaviorReportListBean.ClassEvaluationListBean kindYE = (DirectorEvaluateReportDTO.KinderBehaviorReportListBean.ClassEvaluationListBean) t;
        startActivity(new Intent(this, TeacherEvaluateActivity.class).putExtra("TIME", calendar).putExtra("KEY", 0).putExtra("CLASSID", kindYE.getClassId()));
    }
}
