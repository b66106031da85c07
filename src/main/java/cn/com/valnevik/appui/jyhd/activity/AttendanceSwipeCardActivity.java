/*
 * Records child sign-in and sign-out by IC card swipe on a two-tab pager: tab 0 is sign-in and tab
 * 1 is sign-out. On creation it builds both fragments, shows today's date and loads the current
 * class's attendance for that date through http1. A successful load fills the static childMap,
 * keyed by child id, and tells both fragments to refresh. A card read in onNewIntent is looked up
 * in the local database, checked against childMap and the active tab, and sent by postSignRecord
 * as type 1 (sign-in) or 2 (sign-out); on success refreshData stamps the time into childMap.
 * Picking a date, choosing a class in the popup, or a restart with jiazai set all reload through
 * http1.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceListDTO;
import cn.com.valnevik.appui.jyhd.base.TeacherMonthAttendanceDTO;
import cn.com.valnevik.appui.jyhd.fragment.SignInFragment;
import cn.com.valnevik.appui.jyhd.fragment.SignOutFragment;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.utils.AttendanceUtils;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class AttendanceSwipeCardActivity extends NFCActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPagerAdapter tabAdapter;// viewpager适配器
    private Fragment[] fragments;// viewpager对应的片段
    private String[] tab = {"签到", "签退"};// 标签
    private ViewPager ls_kq_sk_indicator;//viewPager
    public Calendar calendar;//获取日期时间
    private TextView time_sk_qd;// 选择时间
    private TextView class_select;//切换班级按钮
    private TabLayout mTabLayout;// 导航栏
    /**
     * Index of the visible tab: 0 means sign-in and any other value means sign-out. onNewIntent
     * uses it to choose the action for a swiped card.
     */
    private int viewPagerNum = 0;
    /**
     * Static, so it is shared by all instances; each successful load overwrites it with the leave
     * count of the first list entry.
     */
    public static int qj_num = 0;// 请假人数
    /**
     * Static map from child id (as a string) to that child's attendance record for the loaded
     * date. dataInit rebuilds it, and refreshData changes its entries in place after a sign-in or
     * sign-out.
     */
    public static Map<String, TeacherChildAttendanceListDTO> childMap = new HashMap<>();// 签到签退map
    private SignInFragment signIn;// 签到的fragment

    private SignOutFragment signOut;// 签退的fragment
    /**
     * When true, onRestart reloads the list. http1 clears it only after a load that returned at
     * least one child.
     */
    public static boolean jiazai = false;// 是否重新加载数据
    private DatePickerDialog datePickerDialog;// 日期选择器
    /**
     * Set to true each time the picker opens and cleared after the first request, so only the
     * first onDateSet of a dialog sends a load. Later calls still update the label and the
     * calendar.
     */
    boolean state = true;// 防止选择一次日期后重复发送请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_swipe_card);

        // The calendar starts at the current moment and must exist before viewInit, which reads it
        // for the date label and the first request.
        calendar = Calendar.getInstance();
        viewInit();
    }

    private void viewInit() {
        class_select = findViewById(R.id.class_select);

        mTabLayout = findViewById(R.id.tabs);// 选项卡
        // The fragments are kept in signIn and signOut so dataInit and refreshData can call them
        // directly. Their order matches the tab labels, which makes index 0 the sign-in page.
        fragments = new Fragment[]{signIn = new SignInFragment(), signOut = new SignOutFragment()};
        tabAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tab);// 声明viewpager布局

        ls_kq_sk_indicator = findViewById(R.id.ls_kq_sk_Pager);// viewPager
        time_sk_qd = findViewById(R.id.time_sk_qd);// 选择时间
        ls_kq_sk_indicator.setAdapter(tabAdapter);// 为viewPager添加适配器
        // With only two pages, a limit of 2 keeps both pages from being destroyed while the other
        // is shown.
        ls_kq_sk_indicator.setOffscreenPageLimit(2);// 设置viewPager预加载的页面数
        // Calendar.MONTH is zero-based, so a month index of 2 is shown as 3, and single-digit
        // parts are not padded. postSignRecord later sends this label text as the date part of
        // saDate.
        time_sk_qd.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        time_sk_qd.setOnClickListener(this);
        ls_kq_sk_indicator.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setupWithViewPager(ls_kq_sk_indicator);

        // First load for today: the URL template is filled with the user name, the current class
        // id and the date, in the same unpadded form as the label.
        http1(String.format(Connector.TEACHERMONTHATTENDANCE, DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(), "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)));

        // Registers this activity as the popup's item listener, so choosing a class ends in
        // onItemClick, which reloads the list.
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setOnClickListener(this);
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection keeps viewPagerNum in step with the visible page. The pager drives
                // the tab through the listener added above.
                viewPagerNum = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPagerNum = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 加载签到签退列表
     */

    public void http1(String url) {
        // 显示进度提示框
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);

        // GETs the attendance list and parses it into TeacherMonthAttendanceDTO. The progress
        // dialog shown above is dismissed in each of the three callbacks.
        LK_OkHttpUtil.getOkHttpUtil().get(url, TeacherMonthAttendanceDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int id) {
                TeacherMonthAttendanceDTO dto = (TeacherMonthAttendanceDTO) result;
                // Only a status of "ok" is processed; any other status shows the server's
                // description.
                if (dto.getStatus().equals("ok")) {
                    if (dto.getChildAttendanceList() != null) {
                        // Only the first entry of the list is read. Its leave count is trimmed and
                        // parsed into qj_num, and a non-numeric value throws
                        // NumberFormatException.
                        if (dto.getChildAttendanceList().size() > 0) {
                            // 获取请假的人数
                            qj_num = Integer.parseInt(dto.getChildAttendanceList().get(0).getLeaveCount().trim());
                            if (dto.getChildAttendanceList().get(0).getChildAttendance().size() > 0) {
                                // 保存列表中幼儿的信息
                                dataInit(dto.getChildAttendanceList().get(0).getChildAttendance());
                                // A pending reload is cleared only when children were actually
                                // loaded.
                                jiazai = false;
                            } else {
                                // In the empty cases dataInit is not called, so childMap and both
                                // fragments keep whatever was loaded before.
                                ToastUtils.getInstance().show("您没有要操作的幼儿");
                            }
                        } else {
                            ToastUtils.getInstance().show("您没有要操作的幼儿");
                        }
                    } else {
                        ToastUtils.getInstance().show("您没有要操作的幼儿");
                    }
                } else {
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }

                // 取消进度提示框
                MyProgressDialog.getInstance().dismiss();

            }

            @Override
            public void onError(int id, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + id);
                // 取消进度提示框
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
                // 取消进度提示框
                MyProgressDialog.getInstance().dismiss();

            }
        });

    }

    /**
     * 处理幼儿列表的信息
     *
     * @param dto 幼儿考勤列表
     */
    private void dataInit(List<TeacherChildAttendanceListDTO> dto) {
        // The map is emptied first, so children from a previous date or class do not remain after
        // a reload.
        if (childMap.size() != 0) {
            childMap.clear();
        }
        for (int i = 0; i < dto.size(); i++) {
            // The key is getChild() joined with "", so it matches the "" + bean.userid lookups in
            // onNewIntent. If a child id appears twice, the later record replaces the earlier one.
            childMap.put(dto.get(i).getChild() + "", dto.get(i));
        }

        // Both fragments are refreshed only after the whole map has been rebuilt.
        signIn.refreshData();
        signOut.refreshData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.class_select) {
            // Shows the user's class list anchored to the selector. A choice reaches onItemClick
            // through the listener registered in viewInit.
            PopupWindowUtils.getInstance().showPopupWindow(this, class_select, UserInfoUtils.getInstance().getUserClassList(), class_select);
        } else if (v == time_sk_qd) {
            // Changing the date requires the LS_ChildAttendanceAdd permission; without it only a
            // toast is shown.
            if (PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceAdd")) {
                state = true;
                // The picker opens on the date currently held in calendar.
                datePickerDialog = new DatePickerDialog(AttendanceSwipeCardActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        time_sk_qd.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        // The calendar is updated on every onDateSet call, so later reloads from a
                        // class change or a restart use the picked date.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        if (state) {
                            http1(String.format(Connector.TEACHERMONTHATTENDANCE, DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(), "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                            state = false;
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } else {
                ToastUtils.getInstance().show("您没有补考勤的权限");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reloads for the stored calendar date, reading the class id from UserInfoUtils at the
        // moment of the call.
        http1(String.format(Connector.TEACHERMONTHATTENDANCE, DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(), "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)));
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when jiazai is set. The class label below is refreshed on every restart, so
        // it shows whatever class UserInfoUtils now holds.
        if (jiazai) {
            http1(String.format(Connector.TEACHERMONTHATTENDANCE, DemoApplication.getInstance().getUserName(), UserInfoUtils.getInstance().getUserClass().getClassinfoid(), "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)));
        }

        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 刷卡返回的卡号
        String cardNo = readICCardNo(intent);
        Log.d("intent,cardNo------", cardNo);
        // The database helper is opened, queried once and closed before any of the checks below
        // run.
        ClassDao_cj dao = new ClassDao_cj(getApplicationContext());
        Child bean = dao.query2(cardNo);
		dao.close();

        // A looked-up child without a name is treated as an unknown card, and nothing is sent.
        if (bean.name==null) {
            Toast.makeText(AttendanceSwipeCardActivity.this, "无此卡信息，请重新刷卡", Toast.LENGTH_SHORT).show();
            return;
        }


        if (bean != null) {
            // 显示当前的tab页
            if (viewPagerNum == 0) {
                if (childMap.get("" + bean.userid) != null) {
                    // 如果该幼儿有请假记录，则不能刷卡签到
                    if (childMap.get("" + bean.userid).getAskForLeave() == null) {
                        // 如果没有签到时间则发送请求，签到该幼儿
                        if (childMap.get("" + bean.userid).getComeTime() == null) {
                            postSignRecord(Connector.TEACHERMONTHATTENDANCES, bean.userid + "",
                                    bean.name, "", "", "",
                                    "", 1);
                        } else {
                            Toast.makeText(AttendanceSwipeCardActivity.this,
                                    "幼儿已签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AttendanceSwipeCardActivity.this, "幼儿以请假 重置后操作",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AttendanceSwipeCardActivity.this, "不是本班幼儿无法操作", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Sign-out path: the child must be in childMap with an arrival time and no leave
                // time; then a type 2 record is posted.
                if (childMap.get("" + bean.userid) != null) {
                    if (childMap.get("" + bean.userid).getComeTime() != null) {
                        if (childMap.get("" + bean.userid).getComeTime() != null) {
                            if (childMap.get("" + bean.userid).getGoTime() == null) {
                                postSignRecord(Connector.TEACHERMONTHATTENDANCES,
                                        bean.userid + "", bean.name, "", "", "", "", 2);
                            } else {
                                Toast.makeText(AttendanceSwipeCardActivity.this,
                                        "幼儿已签退", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AttendanceSwipeCardActivity.this,
                                    "幼儿还没有签到", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AttendanceSwipeCardActivity.this, "幼儿还没有签到", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(AttendanceSwipeCardActivity.this, "不是本班幼儿无法操作", Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            Toast.makeText(AttendanceSwipeCardActivity.this, "没有此卡对应的幼儿",
                    Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * 对刷卡的幼儿进行签到签退
     *
     * @param child     幼儿的id
     * @param childname 幼儿的名字
     * @param leaveType 请假类型
     * @param startTime 请假开始的时间
     * @param endTime   请假结束的时间
     * @param explain   请假的说明
     * @param type      类型 签到  为1，签退为2
     */
    private void postSignRecord(String url, String child, final String childname, String leaveType, String startTime,
                                String endTime, String explain, final int type) {

        // Every post is gated on the LS_ChildAttendanceOper permission; without it nothing is
        // sent. Both callers pass empty strings for the leave fields.
        if (!PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceOper")) {
            ToastUtils.getInstance().show("您没有操作权限");

            return;
        }
        // 填写提交信息
        Map<String, String> params = new HashMap<>();
        params.put("child", child);
        params.put("childname", childname);
        params.put("leaveType", leaveType);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("explain", explain);
        params.put("username", DemoApplication.getInstance().getUserName());
        // saDate joins the date label with the current clock time. After picking an earlier date,
        // a swipe therefore records that date with today's time of day.
        params.put("saDate", time_sk_qd.getText() + " " + AttendanceUtils.getInstance().getTimeHMS());
        // Type 1 means sign-in and 2 means sign-out; the success and failure toasts and
        // refreshData branch on this same value.
        params.put("type", type + "");

        LK_OkHttpUtil.getOkHttpUtil().post(url, params, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int id) {
                PostOkDTO callbackDTO = (PostOkDTO) result;
                // The local map is updated only when the server answers "ok". No progress dialog
                // is used for this request.
                if (callbackDTO.getStatus().equals("ok")) {
                    if (type == 1) {
                        ToastUtils.getInstance().show(childname + "签到成功");
                    } else {
                        ToastUtils.getInstance().show(childname + "签退成功");
                    }
                    // Updates the map locally instead of reloading the whole list from the server.
                    refreshData(child, type);
                } else {
                    if (type == 1) {
                        ToastUtils.getInstance().show(childname + "签到失败");
                    } else {
                        ToastUtils.getInstance().show(childname + "签退失败");
                    }
                }

            }

            @Override
            public void onError(int id, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + id);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }

    /**
     * 签到签退后， 刷新List
     *
     * @param child 幼儿id
     * @param type  类型 签到  为1，签退为2
     */
    private void refreshData(String child, int type) {
        // For a child missing from the map nothing is stamped, but both fragments are still
        // refreshed.
        if (childMap.get(child) != null) {
            if (type == 1) {
                // The arrival time is stamped with the value from SystemUtils.timeMiao() rather
                // than a time returned by the server.
                childMap.get(child).setComeTime(SystemUtils.getInstance().timeMiao());
            } else {
                // A leave time is stamped only when there is a non-empty arrival time. Unlike
                // onNewIntent, this check also treats "" as not signed in.
                if (childMap.get(child).getComeTime() == null || childMap.get(child).getComeTime().equals("")) {
                    Toast.makeText(AttendanceSwipeCardActivity.this,
                            "幼儿还没有签到", Toast.LENGTH_SHORT).show();
                } else {
                    childMap.get(child).setGoTime(SystemUtils.getInstance().timeMiao());
                }
            }

        }

        signIn.refreshData();
        signOut.refreshData();

    }
}
