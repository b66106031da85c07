/*
 * Builds the permission-filtered home-screen function menus for a teacher/director account and for
 * a group account, then turns a tapped entry's number into the screen it opens. addAnTeacher and
 * addAnGroup each return a list of sections. Each section holds entries made of a drawable, a
 * label and a number, and that number matches a case in startTeacherActivity or startgroupActivity
 * respectively. The add methods also store the application context in the shared context field,
 * which several dispatcher cases read for their titles, so a menu must be built before those cases
 * run. anHttp is a separate status request that reports back through OnButtonListener.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.AttendanceSwipeCardActivity;
import cn.com.valnevik.appui.jyhd.activity.CharacterActivity;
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
import cn.com.valnevik.appui.jyhd.activity.VideoStreamingLiveListTypeActivity;
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.base.NewHomeAnsDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity_auto;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.xiaoche.YuanZhangXiaoCheActivity;
import cn.com.valnevik.appui.lkxj.activity.LkxjMainActivity;
import cn.com.valnevik.appui.schoolCar.ui.MainActivity;

import com.melroza.circledemo.utils.Base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class NewAnsUtils {

    /**
     * Holds the sections of the most recently built menu. Each add method replaces it with a fresh
     * list, so calling one twice never piles up duplicate sections, and a caller keeps whatever
     * list it was given earlier.
     */
    private List<NewHomeAnsDTO> list;
    /**
     * Single shared instance, so the menu builders and dispatchers all see the same context and
     * list fields.
     */
    private static NewAnsUtils instance;
    /**
     * Application context, assigned only inside addAnTeacher and addAnGroup. Dispatcher cases that
     * resolve a string resource through it rely on one of those methods having run first.
     */
    private Context context;

    /**
     * Lazily creates the instance on first call and afterwards returns that same object.
     */
    public static NewAnsUtils getInstance() {
        if (instance == null) {
            synchronized (NewAnsUtils.class) {
                instance = new NewAnsUtils();
            }
        }
        return instance;
    }

    /**
     * Assembles up to four sections for teacher and director roles. Type 0 always has an empty
     * list and is always present. Type 1 always has the three entries numbered 0 to 2, plus
     * attendance when allowed. Type 2, "特色功能", holds the feature entries numbered 4 to 18, 25 and
     * 26. Type 3, "统计分析", holds the statistics entries numbered 19 to 24. For example, an account
     * with only LS_ChildAttendance and YZ_ChildAttendance gets four sections: type 1 holds entries
     * 0, 1 and 2, type 2 holds entry 4, and type 3 holds entry 19.
     */
    public List<NewHomeAnsDTO> addAnTeacher() {
        list = new ArrayList<>();
        List<HomeAnsDTO> list0 = new ArrayList<>();
        List<HomeAnsDTO> list1 = new ArrayList<>();
        List<HomeAnsDTO> list2 = new ArrayList<>();
        List<HomeAnsDTO> listThree = new ArrayList<>();
        NewHomeAnsDTO anDTO0 = new NewHomeAnsDTO();
        NewHomeAnsDTO anDTO = new NewHomeAnsDTO();
        NewHomeAnsDTO anDTO1 = new NewHomeAnsDTO();
        NewHomeAnsDTO anDTO2 = new NewHomeAnsDTO();

        // The application context, not an activity, is stored so it can later resolve drawables
        // and strings without being tied to any one screen.
        context = DemoApplication.getInstance().getApplicationContext();
        // Notification, micro site and garden news are added without a permission check, so
        // section type 1 never has fewer than three entries.
        list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.notification), context.getResources().getString(R.string.tongzhi), 0));
        list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.weiwangzhan), "微网站", 1));
        list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.yuansuoxinwen), "园所新闻", 2));
        // My-attendance is the only conditional entry in the basic section. When the check fails,
        // that section has just the entries numbered 0 to 2.
        if (PermissionUtils.getInstance().getPermissionView("LS_MyAttendance")) {
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.wodekaoqin), context.getResources().getString(R.string.mykaoqin), 3));
        }
        // Each feature entry appears only when PermissionUtils reports the named view permission.
        // The insertion order here is the display order, not the numeric order.
        if (PermissionUtils.getInstance().getPermissionView("LS_ChildAttendance")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqin), context.getResources().getString(R.string.youerkaoqin), 4));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_ChildBodyCheck")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujian), context.getResources().getString(R.string.youertijian), 5));
        }
        // Either the teacher (LS_) or the director (YZ_) permission is enough to show this entry,
        // so one account holding both still gets it only once.
        if (PermissionUtils.getInstance().getPermissionView("LS_ClassPicture") || PermissionUtils.getInstance().getPermissionView("YZ_ClassPicture")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.banjifengcai), context.getResources().getString(R.string.classfengcai), 6));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_Video") || PermissionUtils.getInstance().getPermissionView("YZ_Video")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.banjishipin), context.getResources().getString(R.string.classshipin), 7));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_BehaviorComment")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerpingjia), context.getResources().getString(R.string.youerpingjia), 8));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_CourseSchedure")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.kechenganpai), context.getResources().getString(R.string.keche), 9));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_SchoolBus")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesong), context.getResources().getString(R.string.xiaoche), 10));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_ChildInfo")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerxinxi), context.getResources().getString(R.string.youerxinxi), 11));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_Amusement") || PermissionUtils.getInstance().getPermissionView("YZ_Amusement")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.lexueleyuan), context.getResources().getString(R.string.lxly), 12));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_Menu") || PermissionUtils.getInstance().getPermissionView("YZ_Menu")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.meizhoushipu), context.getResources().getString(R.string.meizhoushipu), 13));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_Assess") || PermissionUtils.getInstance().getPermissionView("YZ_Assess")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xujiankaoping), context.getResources().getString(R.string.xunjiankaoping), 14));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_Homework")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.kewairenwu), context.getResources().getString(R.string.kewairenwu), 15));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_Training") || PermissionUtils.getInstance().getPermissionView("YZ_Training")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.daaizhiku), context.getResources().getString(R.string.daaipeixun), 16));
        }
        if (PermissionUtils.getInstance().getPermissionView("LS_LiveClass") || PermissionUtils.getInstance().getPermissionView("YZ_LiveClass")) {
            // This live-training entry uses number 18 and routes to the live list type screen. No
            // entry built here carries number 17.
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhibopeixun), "直播培训", 18));
        }
        // Director statistics entries go into list2 rather than listThree, which places them in
        // the separate "统计分析" section with numbers 19 to 24.
        if (PermissionUtils.getInstance().getPermissionView("YZ_ChildAttendance")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqintongji), context.getResources().getString(R.string.youerkaoqintongji), 19));
        }
        if (PermissionUtils.getInstance().getPermissionView("YZ_ChildBodyCheckView")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujiantongji), context.getResources().getString(R.string.youertijiantongji), 20));
        }
        if (PermissionUtils.getInstance().getPermissionView("YZ_EmployeeAttendance")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhigongkaoqintongji), context.getResources().getString(R.string.zhigongkaoqin), 21));
        }
        if (PermissionUtils.getInstance().getPermissionView("YZ_AssessStastics")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiantongji), context.getResources().getString(R.string.xunjiantongji), 22));
        }
        if (PermissionUtils.getInstance().getPermissionView("YZ_SchoolBus")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesongtongji), context.getResources().getString(R.string.xiaochetongji), 23));
        }
        if (PermissionUtils.getInstance().getPermissionView("YZ_BehaviorComment")) {//行为评价评估
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerpingjiatongji), context.getResources().getString(R.string.pingjiabaogao), 24));
        }

        // These last two feature entries are appended after the statistics checks but still land
        // in listThree, so they display after the feature entry numbered 18.
        if (PermissionUtils.getInstance().getPermissionView("LS_ActivityAttendance") || PermissionUtils.getInstance().getPermissionView("YZ_ActivityAttendance")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zaojiaoban), "早教班考勤", 25));
        }
        //文档中心
        if (PermissionUtils.getInstance().getPermissionView("LS_DocFile") || PermissionUtils.getInstance().getPermissionView("YZ_DocFile")) {
            listThree.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zaojiaoban), "文档中心", 26));
        }

        // The anType values 0 to 3 tag each section. Section type 0 is given an empty list that
        // nothing in this method fills.
        anDTO0.setAnType(0);
        anDTO0.setList(list0);
        anDTO.setAnType(1);
        anDTO.setList(list1);
        anDTO1.setAnType(2);
        // Only the two titled sections get a header icon and name. The type 0 and type 1 sections
        // carry just their entries.
        anDTO1.setIconD(ContextCompat.getDrawable(context, R.drawable.tese));
        anDTO1.setIconName("特色功能");
        anDTO1.setList(listThree);

        anDTO2.setAnType(3);
        anDTO2.setIconD(ContextCompat.getDrawable(context, R.drawable.tongjifenxi));
        anDTO2.setIconName("统计分析");
        anDTO2.setList(list2);

        // The first two sections are always added, so the result has between two and four sections
        // depending on permissions.
        list.add(anDTO0);
        list.add(anDTO);
        // Empty feature or statistics sections are dropped entirely rather than shown with no
        // entries.
        if (listThree.size() != 0) {
            list.add(anDTO1);
        }
        if (list2.size() != 0) {
            list.add(anDTO2);
        }
        return list;
    }

    /**
     * Maps a number taken from an entry built by addAnTeacher to the screen it launches, started
     * from the given activity. Numbers with no case fall to default and do nothing. Cases 12, 16
     * and 22 read the context field for their titles, so addAnTeacher must have run beforehand.
     */
    public void startTeacherActivity(Activity activity, int anFlag) {
        switch (anFlag) {
            case 0:
                activity.startActivity(new Intent(activity, NotificationMessageActivity.class));
                break;

            case 1:
                // Micro site opens the kindergarten introduction URL in the web view, titled with
                // the kindergarten name. IF_INTRODUCE 1 is passed only here and for garden news.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("IF_INTRODUCE", 1)
                        .putExtra("URL", UserInfoUtils.getInstance().getUserKgIntroduction())
                        .putExtra("TITLE", UserInfoUtils.getInstance().getUserKgName()));
                break;
            case 2:
                // The garden news URL is built by substituting the kindergarten id into the
                // Connector.GARDENNEWS format string.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("IF_INTRODUCE", 1)
                        .putExtra("URL", String.format(Connector.GARDENNEWS, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", UserInfoUtils.getInstance().getUserKgName()));
                break;
            case 3:
                activity.startActivity(new Intent(activity, MyAttendanceActivity.class));
                break;

            case 4:
                activity.startActivity(new Intent(activity, AttendanceSwipeCardActivity.class));
                break;

            case 5:
                // The stored "auto_xuanzhuan" preference chooses between two body-check screens,
                // defaulting to 0 when the preference is unset. For example, a stored value of 0
                // opens NewActivity, while 1 or any other non-zero value opens NewActivity_auto.
                int auto_xuanzhuan = PrefUtils.getInt(activity, "auto_xuanzhuan", 0);
                PrefUtils.getInt(activity, "cjStyle", 0);
                if (auto_xuanzhuan == 0) {
                    activity.startActivity(new Intent(activity, NewActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, NewActivity_auto.class));
                }

                break;

            case 6:
                activity.startActivity(new Intent(activity, ChildStylesActivity.class));
                break;

            case 7:
                activity.startActivity(new Intent(activity, ClassVideoListActivity.class));
                break;

            // The behaviour-evaluation screen receives KEY 11, the current Calendar as TIME, and
            // the user's class id converted to a String by concatenation. It therefore needs
            // UserInfoUtils to hold a current class.
            case 8:
                //行为评价评估
                activity.startActivity(new Intent(activity, TeacherEvaluateActivity.class)
                        .putExtra("KEY", 11)
                        .putExtra("TIME", Calendar.getInstance())
                        .putExtra("CLASSID", "" + UserInfoUtils.getInstance().getUserClass().getClassinfoid()));
                break;

            case 9:
                activity.startActivity(new Intent(activity, SyllabusActivity.class));
                break;

            case 10:
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            case 11:
                activity.startActivity(new Intent(activity, InfantInformationActivity.class));
                break;
            case 12:
                // The web-view cases build their URL by formatting a Connector template with the
                // user id here. Cases 1, 2, 22 and 26 use the kindergarten id instead.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.AMUSEMENT, UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", context.getResources().getString(R.string.lxly)));
                break;
            case 13:
                activity.startActivity(new Intent(activity, RecipesListActivity.class));
                break;
            case 14://寻检考评
                activity.startActivity(new Intent(activity, LkxjMainActivity.class));
                break;
            case 15:
                activity.startActivity(new Intent(activity, ExtracurricularMissionActivity.class));
                break;
            case 16:
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.KNOWLEDGELIST, UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", context.getResources().getString(R.string.daaipeixun)));
                break;
            case 17:
                // The circle module's static Base fields receive the user and kindergarten ids
                // before its main activity starts, so that screen can read them on launch.
                Base.userId = UserInfoUtils.getInstance().getUserID();
                Base.kgId = UserInfoUtils.getInstance().getUserKgId();
                activity.startActivity(new Intent(activity, com.melroza.circledemo.activity.MainActivity.class));
                break;
            case 18:
                // Live training opens the type-list variant, whereas the group dispatcher's live
                // entry opens VideoStreamingLiveListActivity directly.
                activity.startActivity(new Intent(activity, VideoStreamingLiveListTypeActivity.class));
                break;
            case 19:
                activity.startActivity(new Intent(activity, DirectorChildrenAttendanceActivity.class));
                break;
            case 20:
                activity.startActivity(new Intent(activity, DirectorBodyCheckActivity.class));
                break;
            case 21:
                activity.startActivity(new Intent(activity, DirectorEmployeesAttendanceActivity.class));
                break;
            case 22:
                // Inspection statistics for directors are served as a web page formatted with the
                // kindergarten id and titled from the shared context.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.XJKPSTAISTICS, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.xunjiantongji)));
                break;
            case 23:
                activity.startActivity(new Intent(activity, YuanZhangXiaoCheActivity.class));
                break;
            case 24:
                activity.startActivity(new Intent(activity, DirectorEvaluateReportActivity.class));
                break;
            case 25:
                activity.startActivity(new Intent(activity, CharacterActivity.class));
                break;
            // DOCFILELIST takes two arguments, kindergarten id first and user id second, and that
            // order must follow the template's placeholders.
            case 26:
                //学校文档中心
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.DOCFILELIST, UserInfoUtils.getInstance().getUserKgId(), UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", "文档中心"));
                break;
            default:
                break;
        }


    }

    /**
     * Builds the group-account menu. It returns the always-present empty type 0 section, plus the
     * "统计分析" type 3 section when at least one JT_ permission holds. The result therefore has one
     * or two sections, and there are no type 1 or type 2 sections.
     */
    public List<NewHomeAnsDTO> addAnGroup() {
        list = new ArrayList<>();
        List<HomeAnsDTO> list0 = new ArrayList<>();
        List<HomeAnsDTO> list2 = new ArrayList<>();

        NewHomeAnsDTO anDTO0 = new NewHomeAnsDTO();
        NewHomeAnsDTO anDTO2 = new NewHomeAnsDTO();

        // As in addAnTeacher, this assignment is what later lets startgroupActivity resolve its
        // titles.
        context = DemoApplication.getInstance().getApplicationContext();

        //集团考评统计
        if (PermissionUtils.getInstance().getPermissionView("JT_AssessStastics")) {
            // Group entries are numbered 1 to 10 in their own scheme. The same number means
            // something else to startTeacherActivity: 1 is inspection statistics here but the
            // micro site there.
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiantongji), context.getResources().getString(R.string.xunjiantongji), 1));
        }

        //集团大爱文库
        if (PermissionUtils.getInstance().getPermissionView("JT_Training")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.daaizhiku), context.getResources().getString(R.string.daaipeixun), 2));
        }
        //集团考勤统计
        if (PermissionUtils.getInstance().getPermissionView("JT_AttendanceStatistics")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqintongji), context.getResources().getString(R.string.kaoqintongji), 3));
        }


        //直播培训
        if (PermissionUtils.getInstance().getPermissionView("JT_LiveClass")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhibopeixun), "直播培训", 4));
        }

        //集团多功能检查统计
        if (PermissionUtils.getInstance().getPermissionView("JT_Lnspect")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujiantongji), context.getResources().getString(R.string.chenwujiantongji), 5));
        }
        //集团员工出勤统计
        if (PermissionUtils.getInstance().getPermissionView("JT_StaffAttendance")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhigongkaoqintongji), context.getResources().getString(R.string.yuangongchuqintongji), 6));
        }

        //集团直播人员统计
        if (PermissionUtils.getInstance().getPermissionView("JT_LiveAudience")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhiborenyuantongji), context.getResources().getString(R.string.zhibotongji), 7));

        }

        //集团日常费用统计
        if (PermissionUtils.getInstance().getPermissionView("JT_DailyFee")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.richangshoufeitongji), context.getResources().getString(R.string.rishoufeitongji), 8));

        }

        //园所视频
        if (PermissionUtils.getInstance().getPermissionView("JT_Video")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.banjishipin), "园所视频", 9));

        }
        //文档中心
        if (PermissionUtils.getInstance().getPermissionView("JT_DocFile")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.banjishipin), "文档中心", 10));
        }

        // The type 0 section is given an empty list here as well, matching the teacher layout.
        anDTO0.setAnType(0);
        anDTO0.setList(list0);

        anDTO2.setAnType(3);
        anDTO2.setIconD(ContextCompat.getDrawable(context, R.drawable.tongjifenxi));
        anDTO2.setIconName("统计分析");
        anDTO2.setList(list2);


        // With no JT_ permissions at all, only the empty type 0 section is returned.
        list.add(anDTO0);
        if (list2.size() != 0) {
            list.add(anDTO2);
        }
        return list;
    }

    /**
     * Dispatches numbers produced by addAnGroup. Case 0 opens notifications even though addAnGroup
     * builds no entry numbered 0. Most cases open the shared web view with a group statistics URL
     * formatted with the kindergarten id, and their titles come from the context field set by
     * addAnGroup.
     */
    public void startgroupActivity(Activity activity, int anFlag) {
        switch (anFlag) {
            case 0:
                activity.startActivity(new Intent(activity, NotificationMessageActivity.class));
                break;

            case 1:
                // Group inspection statistics use XJKPGROUPSTATISTICS, which is distinct from the
                // director's XJKPSTAISTICS used by teacher case 22.
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.XJKPGROUPSTATISTICS, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.xunjiantongji)));

                break;
            case 2:
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.KNOWLEDGELIST, UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", context.getResources().getString(R.string.daaipeixun)));
                break;
            case 3:
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.GROUPATTENDANCESTATISTICS, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.kaoqintongji)));

                break;

            case 4:
                // The group live entry goes straight to the live list, skipping the type-selection
                // screen that teacher case 18 opens.
                activity.startActivity(new Intent(activity, VideoStreamingLiveListActivity.class));
                break;

            case 5:

                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.EXAMINATIONSTATISTICSFORGROUP, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.chenwujiantongji)));

                break;
            case 6:
                //员工出勤统计
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.EMPLOYEEATTEDANCESTATISTICSFORGROUP, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.yuangongchuqintongji)));

                break;
            case 7:
                //直播
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.LIVECLASSAUDIENCESTATISTICS, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.zhibotongji)));
                break;

            case 8:
                //集团日常缴费统计
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.DAILYCHARGESUMMARYFORGROUP, UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.rishoufeitongji)));
                break;

            // Garden video for groups reuses the same class video list screen as teacher case 7.
            case 9:
                //园所视频
                activity.startActivity(new Intent(activity, ClassVideoListActivity.class));
                break;
            // Same document-center URL and argument order as teacher case 26, with kindergarten id
            // before user id.
            case 10:
                //文档中心
                activity.startActivity(new Intent(activity, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.DOCFILELIST, UserInfoUtils.getInstance().getUserKgId(), UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", "文档中心"));
                break;
            default:
                break;
        }


    }
    /**
     * Issues a GET to Connector.URL with the response parsed as HomeAnsDTO. Each of the three
     * network outcomes ends in exactly one listener call.
     */
    public void anHttp(final OnButtonListener listener) {
        LK_OkHttpUtil.getOkHttpUtil().get(Connector.URL, HomeAnsDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object object, int requestCode) {
                HomeAnsDTO homeAnsDTO = (HomeAnsDTO) object;
                // Only a status of exactly "ok" counts as success. Any other status forwards the
                // response's description text to onError.
                if (homeAnsDTO.getStatus().equals("ok"))
                    listener.onSuccess();
                else
                    listener.onError(homeAnsDTO.getDescription().toString());
            }

            @Override
            public void onError(int requestCode, Exception e) {
                // A request error reports only its request code, for example "错误提示：500", and drops
                // the exception.
                listener.onError("错误提示：" + requestCode);
            }

            @Override
            public void onFailure(IOException e) {
                // A transport IOException is reported as a fixed network-error message, with the
                // exception detail dropped.
                listener.onError("网络错误");
            }
        });
    }
    /**
     * Callback for anHttp. onSuccess takes no data, and onError receives either the server's
     * description or one of the fixed messages built above.
     */
    public interface OnButtonListener {
        void onSuccess();

        void onError(String message);
    }
}
