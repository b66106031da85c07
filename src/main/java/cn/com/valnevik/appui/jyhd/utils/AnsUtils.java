/*
 * Builds the home-screen function entries for two kinds of signed-in user and opens the screen
 * behind a chosen entry. addAnTeacher and addAnGroup each build a fresh list of HomeAnsDTO items
 * (icon, label, numeric id). They add an item only when PermissionUtils grants the matching view
 * permission, and they store both the list and the application context in the shared instance.
 * startTeacherActivity and startgroupActivity switch on an int that matches those ids and start
 * the related activity. Many of those targets are a FunctionWebViewActivity given a URL built from
 * a Connector template, and several branches read the context field, so a builder must have run on
 * the instance first.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.AttendanceSwipeCardActivity;
import cn.com.valnevik.appui.jyhd.activity.ChildStylesActivity;
import cn.com.valnevik.appui.jyhd.activity.ClassVideoListActivity;
import cn.com.valnevik.appui.jyhd.activity.DirectorBodyCheckActivity;
import cn.com.valnevik.appui.jyhd.activity.DirectorChildrenAttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.DirectorEmployeesAttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.DirectorEvaluateReportActivity;
import cn.com.valnevik.appui.jyhd.activity.ExtracurricularMissionActivity;
import cn.com.valnevik.appui.jyhd.activity.FunctionWebViewActivity;
import cn.com.valnevik.appui.jyhd.activity.InfantInformationActivity;
import cn.com.valnevik.appui.jyhd.activity.MyAttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.NotificationMessageActivity;
import cn.com.valnevik.appui.jyhd.activity.RecipesListActivity;
import cn.com.valnevik.appui.jyhd.activity.SyllabusActivity;
import cn.com.valnevik.appui.jyhd.activity.TeacherEvaluateActivity;
import cn.com.valnevik.appui.jyhd.activity.VideoStreamingLiveListActivity;
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity_auto;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.xiaoche.YuanZhangXiaoCheActivity;
import cn.com.valnevik.appui.lkxj.activity.LkxjMainActivity;
import cn.com.valnevik.appui.schoolCar.ui.MainActivity;

import com.melroza.circledemo.utils.Base;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All state lives in the two instance fields below; callers reach them through getInstance, so the
 * builders and the start methods work on the same fields.
 */
public class AnsUtils {
    /**
     * Application context assigned by each builder. Both start methods use it to load TITLE
     * strings, so it stays null until addAnTeacher or addAnGroup has been called on this instance.
     */
    private Context context;
    /**
     * Most recently built menu list. Each builder replaces it with a new ArrayList and returns
     * that same object, so a later call to either builder changes what this field holds.
     */
    private List<HomeAnsDTO> list;

    /**
     * Created by the first getInstance call and held by this static field from then on.
     */
    private static AnsUtils instance = null;

    /**
     * Returns the lazily created instance: a call that finds the field null creates the object
     * inside a lock on the class, and later calls return the stored object.
     */
    public static AnsUtils getInstance() {
        if (instance == null) {
            synchronized (AnsUtils.class) {
                instance = new AnsUtils();
            }
        }
        return instance;
    }

    /**
     * Builds the teacher and director menu. Each entry is added only if getPermissionView returns
     * true for its LS_ key, its YZ_ key, or either one when both are checked; the friend-circle
     * entry with id 21 is the exception and is always added. Ids run 0 to 22 in list order, so an
     * entry's index equals its id only when every earlier entry was granted. For example, with
     * just LS_Notice and LS_ChildBodyCheck granted, the list holds ids 0, 3 and 21 at indices 0, 1
     * and 2.
     */
    public List<HomeAnsDTO> addAnTeacher() {
        // A new list on each call, so entries from an earlier build never carry over.
        list = new ArrayList<>();
        // Taken from the application object rather than an activity, and reused later by the start
        // methods for resource lookups.
        context = DemoApplication.getInstance().getApplicationContext();

        //通知
        if (PermissionUtils.getInstance().getPermissionView("LS_Notice") || PermissionUtils.getInstance().getPermissionView("YZ_Notice"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.notification_tab_bg), context.getResources().getString(R.string.tongzhi), 0));

        //幼儿考勤
        if (PermissionUtils.getInstance().getPermissionView("LS_ChildAttendance"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.baby_attendance_tab_bg), context.getResources().getString(R.string.youerkaoqin), 1));

        //幼儿考勤统计
        if (PermissionUtils.getInstance().getPermissionView("YZ_ChildAttendance"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.baby_attendance_tj_tab_bg), context.getResources().getString(R.string.youerkaoqintongji), 2));

        //幼儿体检
        if (PermissionUtils.getInstance().getPermissionView("LS_ChildBodyCheck"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenjian_tab_bg), context.getResources().getString(R.string.youertijian), 3));

        //幼儿体检统计
        if (PermissionUtils.getInstance().getPermissionView("YZ_ChildBodyCheckView"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenjian_tj_tab_bg), context.getResources().getString(R.string.youertijiantongji), 4));

        //职工考勤
        if (PermissionUtils.getInstance().getPermissionView("YZ_EmployeeAttendance"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.staff_attendance_tab_bg), context.getResources().getString(R.string.zhigongkaoqin), 5));

        //班级风采
        if (PermissionUtils.getInstance().getPermissionView("LS_ClassPicture") || PermissionUtils.getInstance().getPermissionView("YZ_ClassPicture"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.class_style_tab_bg), context.getResources().getString(R.string.classfengcai), 6));

        //班级视频
        if (PermissionUtils.getInstance().getPermissionView("LS_Video") || PermissionUtils.getInstance().getPermissionView("YZ_Video"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.class_video_tab_bg), context.getResources().getString(R.string.classshipin), 7));

        //幼儿评价
        if (PermissionUtils.getInstance().getPermissionView("LS_BehaviorComment"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.baby_evaluate_tab_bg), context.getResources().getString(R.string.youerpingjia), 8));

        //评价报告
        if (PermissionUtils.getInstance().getPermissionView("YZ_BehaviorComment"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.evaluate_report_tab_bg), context.getResources().getString(R.string.pingjiabaogao), 9));

        //课程安排
        if (PermissionUtils.getInstance().getPermissionView("LS_CourseSchedure"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.course_arrangement_tab_bg), context.getResources().getString(R.string.keche), 10));

        //校车
        if (PermissionUtils.getInstance().getPermissionView("LS_SchoolBus"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaoche_tab_bg), context.getResources().getString(R.string.xiaoche), 11));

        //校车统计
        if (PermissionUtils.getInstance().getPermissionView("YZ_SchoolBus"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaoche_tab_bg), context.getResources().getString(R.string.xiaochetongji), 12));

        //幼儿信息
        if (PermissionUtils.getInstance().getPermissionView("LS_ChildInfo"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.children_information_tab_bg), context.getResources().getString(R.string.youerxinxi), 13));

        //我的考勤
        if (PermissionUtils.getInstance().getPermissionView("LS_MyAttendance"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.my_attendance_tab_bg), context.getResources().getString(R.string.mykaoqin), 14));

        //每周食谱
        if (PermissionUtils.getInstance().getPermissionView("LS_Menu") || PermissionUtils.getInstance().getPermissionView("YZ_Menu"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.week_recipe_tab_bg), context.getResources().getString(R.string.meizhoushipu), 15));

        //巡检考评
        if (PermissionUtils.getInstance().getPermissionView("LS_Assess") || PermissionUtils.getInstance().getPermissionView("YZ_Assess"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.patrol_check_bg), context.getResources().getString(R.string.xunjiankaoping), 16));

        //巡检统计
        if (PermissionUtils.getInstance().getPermissionView("YZ_AssessStastics"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.patrol_check_statistical_bg), context.getResources().getString(R.string.xunjiantongji), 17));

        //课外任务
        if (PermissionUtils.getInstance().getPermissionView("LS_Homework"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.extracurricular_mission_bg), context.getResources().getString(R.string.kewairenwu), 18));

        //乐学乐园
        if (PermissionUtils.getInstance().getPermissionView("LS_Amusement") || PermissionUtils.getInstance().getPermissionView("YZ_Amusement"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.lexueleyuan_bg), context.getResources().getString(R.string.lxly), 19));

        //培训
        if (PermissionUtils.getInstance().getPermissionView("LS_Training") || PermissionUtils.getInstance().getPermissionView("YZ_Training"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.peixun_tab_bg), context.getResources().getString(R.string.daaipeixun), 20));

        //朋友圈
        list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.circle_icon), "朋友圈", 21));

        //直播培训
        if (PermissionUtils.getInstance().getPermissionView("LS_LiveClass") || PermissionUtils.getInstance().getPermissionView("YZ_LiveClass"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.video_live_streaming_tab_bg), "直播培训", 22));

        // Never null, and never empty: with no permission granted it still contains the
        // always-added id 21 entry.
        return list;
    }


    /**
     * Builds the group-level menu from JT_ permission keys only. Ids 0 to 8 follow list order,
     * with gaps wherever a permission is missing, and there is no unconditional entry, so the
     * returned list can be empty.
     */
    public List<HomeAnsDTO> addAnGroup() {
        list = new ArrayList<>();
        // Same context assignment as addAnTeacher, so the TITLE lookups in startgroupActivity also
        // work when only this builder has run.
        context = DemoApplication.getInstance().getApplicationContext();

        //通知
        if (PermissionUtils.getInstance().getPermissionView("JT_Notice"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.notification_tab_bg), context.getResources().getString(R.string.tongzhi), 0));

        //巡检统计
        if (PermissionUtils.getInstance().getPermissionView("JT_AssessStastics"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.patrol_check_statistical_bg), context.getResources().getString(R.string.xunjiantongji), 1));

        //培训
        if (PermissionUtils.getInstance().getPermissionView("JT_Training"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.peixun_tab_bg), context.getResources().getString(R.string.daaipeixun), 2));

        //考勤统计
        if (PermissionUtils.getInstance().getPermissionView("JT_AttendanceStatistics"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.kaoqintongji_tab_bg), context.getResources().getString(R.string.kaoqintongji), 3));

        //直播培训
        if (PermissionUtils.getInstance().getPermissionView("JT_LiveClass"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.video_live_streaming_tab_bg), "直播培训", 4));

        //晨午检统计
        if (PermissionUtils.getInstance().getPermissionView("JT_Lnspect"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenjian_tj_tab_bg), context.getResources().getString(R.string.chenwujiantongji), 5));

        //职工出勤统计
        if (PermissionUtils.getInstance().getPermissionView("JT_StaffAttendance"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.staff_attendance_tab_bg), context.getResources().getString(R.string.yuangongchuqintongji), 6));

        //观看直播统计
        if (PermissionUtils.getInstance().getPermissionView("JT_LiveAudience"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhibotongji_tab_bg), context.getResources().getString(R.string.zhibotongji), 7));

        //日收费统计
        if (PermissionUtils.getInstance().getPermissionView("JT_DailyFee"))
            list.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.rishoufeitongji_tab_bg), context.getResources().getString(R.string.rishoufeitongji), 8));

        return list;
    }


    /**
     * Opens the screen for a teacher-menu entry. The position is matched directly against the ids
     * that addAnTeacher assigns rather than looked up in the list. A value outside 0 to 22 falls
     * through the switch without starting anything.
     */
    public void startTeacherActivity(Activity activity, int position) {

        switch (position) {
            // Case numbers must stay in step with the ids in addAnTeacher. Notices open the same
            // screen as case 0 of the group menu.
            case 0: //通知

                activity.startActivity(new Intent(activity, NotificationMessageActivity.class));

                break;
            case 1: //幼儿考勤

                activity.startActivity(new Intent(activity, AttendanceSwipeCardActivity.class));

                break;
            case 2: //幼儿考勤统计

                activity.startActivity(new Intent(activity, DirectorChildrenAttendanceActivity.class));

                break;
            case 3: //幼儿体检

                // The body-check screen depends on a stored flag read with default 0. A value of
                // 0, including when nothing is stored, opens NewActivity; any other value opens
                // NewActivity_auto.
                int auto_xuanzhuan = PrefUtils.getInt(activity, "auto_xuanzhuan", 0);

                PrefUtils.getInt(activity, "cjStyle", 0);

                if (auto_xuanzhuan == 0) {
                    activity.startActivity(new Intent(activity, NewActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, NewActivity_auto.class));
                }

                break;
            case 4: //幼儿体检统计

                activity.startActivity(new Intent(activity, DirectorBodyCheckActivity.class));

                break;
            case 5: //职工考勤

                activity.startActivity(new Intent(activity, DirectorEmployeesAttendanceActivity.class));

                break;
            case 6: //班级风采

                activity.startActivity(new Intent(activity, ChildStylesActivity.class));

                break;
            case 7: //班级视频

                activity.startActivity(new Intent(activity, ClassVideoListActivity.class));

                break;
            case 8: //幼儿评价

                // Passes three extras: KEY fixed at 11, TIME as the current Calendar (sent as a
                // Serializable), and CLASSID as the user's class id converted to a String.
                // getUserClass must return an object here, since its id is read directly.
                activity.startActivity(new Intent(activity, TeacherEvaluateActivity.class).putExtra("KEY", 11).putExtra("TIME", Calendar.getInstance()).putExtra("CLASSID", "" + UserInfoUtils.getInstance().getUserClass().getClassinfoid()));

                break;
            case 9: //评价报告

                activity.startActivity(new Intent(activity, DirectorEvaluateReportActivity.class));

                break;
            case 10: //课程安排

                activity.startActivity(new Intent(activity, SyllabusActivity.class));

                break;
            case 11: //校车


                // This MainActivity is the imported school-car screen. The friend-circle screen in
                // case 21 shares the simple name, so it is written fully qualified.
                activity.startActivity(new Intent(activity, MainActivity.class));

                break;
            case 12: //校车统计

                activity.startActivity(new Intent(activity, YuanZhangXiaoCheActivity.class));

                break;
            case 13: //幼儿信息

                activity.startActivity(new Intent(activity, InfantInformationActivity.class));

                break;
            case 14: //我的考勤

                activity.startActivity(new Intent(activity, MyAttendanceActivity.class));

                break;
            case 15: //每周食谱

                activity.startActivity(new Intent(activity, RecipesListActivity.class));

                break;
            case 16: //巡检考评

                activity.startActivity(new Intent(activity, LkxjMainActivity.class));

                break;
            case 17: //巡检统计

                // The URL comes from filling Connector.XJKPSTAISTICS with the getUserKgId value
                // via String.format. TITLE reuses the menu label's string resource through the
                // context field, so a builder must have run before this branch.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.XJKPSTAISTICS, UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE", context.getResources().getString(R.string.xunjiantongji)));

                break;
            case 18: //课外任务

                activity.startActivity(new Intent(activity, ExtracurricularMissionActivity.class));

                break;
            case 19: //乐学乐园

                // Same web-view pattern as case 17, but the template is filled with getUserID
                // instead of the getUserKgId value.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.AMUSEMENT, UserInfoUtils.getInstance().getUserID())).putExtra("TITLE", context.getResources().getString(R.string.lxly)));

                break;
            case 20: //培训

                // Uses Connector.KNOWLEDGELIST and the user id, the same as the group menu's
                // training entry, so both roles open the same URL form.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.KNOWLEDGELIST, UserInfoUtils.getInstance().getUserID())).putExtra("TITLE", context.getResources().getString(R.string.daaipeixun)));

                break;
            case 21: //朋友圈

                // The user id and the getUserKgId value are copied into static fields of Base
                // before the intent is sent, so they are already set when the circle screen
                // starts.
                Base.userId = UserInfoUtils.getInstance().getUserID();
                Base.kgId = UserInfoUtils.getInstance().getUserKgId();
                activity.startActivity(new Intent(activity, com.melroza.circledemo.activity.MainActivity.class));

                break;
            case 22: //直播培训

                // Live training opens the same list screen as id 4 in the group menu.
                activity.startActivity(new Intent(activity, VideoStreamingLiveListActivity.class));

                break;
        }
    }


    /**
     * Opens the screen for a group-menu entry by the ids that addAnGroup assigns, 0 to 8; other
     * values start nothing. Every branch except the notice and live-training entries opens
     * FunctionWebViewActivity, with a URL template filled by String.format and a TITLE loaded
     * through the context field.
     */
    public void startgroupActivity(Activity activity, int position) {

        switch (position) {
            case 0: //通知

                activity.startActivity(new Intent(activity, NotificationMessageActivity.class));

                break;
            case 1: //巡检统计

                // Uses the group template XJKPGROUPSTATISTICS rather than the teacher menu's
                // XJKPSTAISTICS, though both are filled with the getUserKgId value.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.XJKPGROUPSTATISTICS, UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE", context.getResources().getString(R.string.xunjiantongji)));

                break;
            case 2: //培训

                // The only group web entry filled with getUserID; every other web entry in this
                // switch passes the getUserKgId value.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.KNOWLEDGELIST, UserInfoUtils.getInstance().getUserID())).putExtra("TITLE", context.getResources().getString(R.string.daaipeixun)));

                break;
            case 3: //考勤统计

                // The attendance statistics id 3 exists only in the group menu; the teacher menu's
                // id 3 is the body check handled by startTeacherActivity.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.GROUPATTENDANCESTATISTICS, UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE", context.getResources().getString(R.string.kaoqintongji)));

                break;
            case 4: //直播培训

                activity.startActivity(new Intent(activity, VideoStreamingLiveListActivity.class));

                break;
            case 5: //晨午检统计

                // Shares the label resource with the menu entry built in addAnGroup, so changing
                // that string changes both the tile and the page title.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.EXAMINATIONSTATISTICSFORGROUP, UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE", context.getResources().getString(R.string.chenwujiantongji)));

                break;
            case 6: //职工出勤统计

                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.EMPLOYEEATTEDANCESTATISTICSFORGROUP, UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE", context.getResources().getString(R.string.yuangongchuqintongji)));

                break;
            case 7: //观看直播统计

                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.LIVECLASSAUDIENCESTATISTICS, UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE", context.getResources().getString(R.string.zhibotongji)));

                break;
            case 8: //日收费统计

                // This is the highest group id. Adding an entry to addAnGroup needs a case here
                // with the same number, or choosing that entry starts nothing.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class).putExtra("URL", String.format(Connector.DAILYCHARGESUMMARYFORGROUP, UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE", context.getResources().getString(R.string.rishoufeitongji)));

                break;
        }
    }
}
