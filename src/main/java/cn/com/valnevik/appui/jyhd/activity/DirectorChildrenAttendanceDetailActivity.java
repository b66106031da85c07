/*
 * Shows one class's per-child attendance for a given day in a four-column grid, taking the class
 * id and date from the launching intent. onCreate reads the extras, binds the views with an empty
 * adapter, then requests the data. On success, paixu reorders the children of the first attendance
 * entry before they reach the adapter. paixu groups each child by the code that ztData builds from
 * the leave, arrival and departure fields. Tapping a child that has a description shows it in a
 * dialog.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.AttendanceAdapter;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceListDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherMonthAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * Describe：园长查看园区考勤情况
 */
public class DirectorChildrenAttendanceDetailActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

    private RecyclerView mingxi;
    private AttendanceAdapter adapter;
    private AlertDialog.Builder builder;
    private RelativeLayout relative_kongzhiye, relative_meiwang;
    private int classId = 0;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_director_children_attendance_detail);
        // The extra is cast to Integer and unboxed, so it must be present as an Integer; a missing
        // bundle or extra throws here.
        classId = (Integer) getIntent().getExtras().get("CLASSID");
        time = (String) getIntent().getExtras().get("TIME");
        // viewInit must come before http, because the success callback writes to adapter and to
        // the views it binds.
        viewInit();
        http();
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        mingxi = findViewById(R.id.mingxi);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);
        builder = new AlertDialog.Builder(this);
        mingxi.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter starts with no data; setData in the request callback fills it later.
        mingxi.setAdapter(adapter = new AttendanceAdapter(this, null, this));
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {
        TeacherChildAttendanceListDTO childAttendanceListBean = (TeacherChildAttendanceListDTO) t;
        // One builder is reused, so each tap overwrites the title and message of the previous one.
        builder.setTitle("请假原因：")
                .setMessage(childAttendanceListBean.getDescription())
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Children whose description is null get no dialog, and each show() builds a new dialog
        // from the builder.
        if (childAttendanceListBean.getDescription() != null) {
            builder.show();
        }
    }

    public void http() {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // Connector.TEACHERMONTHATTENDANCE is filled with the user name, class id and date, in
        // that order.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.TEACHERMONTHATTENDANCE, DemoApplication.getInstance().getUserName(), classId, time), TeacherMonthAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                TeacherMonthAttendanceDTO attendanceDTO = (TeacherMonthAttendanceDTO) o;
                if (attendanceDTO.getStatus().equals("ok")) {
                    if (attendanceDTO.getChildAttendanceList() != null && attendanceDTO.getChildAttendanceList().size() > 0) {
                        // Only the first entry of childAttendanceList is shown.
                        adapter.setData(paixu(attendanceDTO.getChildAttendanceList().get(0).getChildAttendance()));
                        SystemUtils.getInstance().setEmptyPage(mingxi, relative_meiwang, relative_kongzhiye);
                    } else {
                        SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, mingxi);
                    }
                } else {
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, mingxi);
                    ToastUtils.getInstance().show(attendanceDTO.getDescription().toString());
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int code, Exception e) {
                // Unlike a non-ok status, transport errors only show a toast and dismiss the
                // dialog, leaving the grid and empty-page layouts as they were.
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

    /**
     * The result runs signed in only, then signed out, then leave, then no record. Within each
     * group the input order is kept. Codes 1 and 2 both go to the leave group, and 4 and 7 both go
     * to the signed-out group.
     */
    public List<TeacherChildAttendanceListDTO> paixu(List<TeacherChildAttendanceListDTO> dto) {
        List<TeacherChildAttendanceListDTO> wei = new ArrayList<>();
        List<TeacherChildAttendanceListDTO> dao = new ArrayList<>();
        List<TeacherChildAttendanceListDTO> tui = new ArrayList<>();
        List<TeacherChildAttendanceListDTO> jia = new ArrayList<>();
        List<TeacherChildAttendanceListDTO> paixu = new ArrayList<>();
        for (int i = 0; i < dto.size(); i++) {
            // Any sum not listed, such as 5 (leave code 2 plus arrival 3) or 8 (1 + 3 + 4),
            // matches no case, and that child is left out. A sum of 4 comes both from departure
            // alone and from leave code 1 plus arrival, and both land in tui.
            switch (ztData(dto.get(i))) {
                //未来
                case 0:
                    wei.add(dto.get(i));
                    break;
                //请假
                case 1:
                    jia.add(dto.get(i));
                    break;
                //请假
                case 2:
                    jia.add(dto.get(i));
                    break;
                //签到
                case 3:
                    dao.add(dto.get(i));
                    break;
                //签退
                case 4:
                    tui.add(dto.get(i));

                    break;
                //已签到，已签退
                case 7:
                    tui.add(dto.get(i));
                    break;
            }
        }
        paixu.addAll(dao);
        paixu.addAll(tui);
        paixu.addAll(jia);
        paixu.addAll(wei);
        return paixu;
    }

    // Sum of status codes: leave 1 or 2, signed in 3, signed out 4
    public int ztData(TeacherChildAttendanceListDTO dto) {
        int qingjia = 0;
        int qiandao = 0;
        int qiantui = 0;
        if (dto.getAskForLeave() != null) {
            {
                // An askForLeave of "1" yields 1; any other non-null value yields 2.
                if (dto.getAskForLeave().equals("1")) {
                    qingjia = 1;
                } else {
                    qingjia = 2;
                }
            }
        }
        // Only presence is checked, so any non-null arrival or departure time counts, whatever its
        // value.
        if (dto.getComeTime() != null) {
            qiandao = 3;
        }
        if (dto.getGoTime() != null) {
            qiantui = 4;
        }
        // For example, arrival and departure with no leave give 3 + 4 = 7, which paixu files with
        // the signed-out children.
        return qingjia + qiandao + qiantui;
    }
}
