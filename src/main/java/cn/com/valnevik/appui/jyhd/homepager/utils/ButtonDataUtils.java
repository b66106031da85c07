/*
 * Builds the home-screen button sections for two kinds of user and turns a tapped button's code
 * into the screen it opens. addAnTeacher and addAnGroup check PermissionUtils flags and return
 * titled ButtonTypeDTO sections, each holding HomeAnsDTO buttons with an icon, a label and an int
 * code. startTeacherActivity and startgroupActivity read that code in a switch and start an
 * activity, often FunctionWebViewActivity with a URL built from the user's ids. Several dispatch
 * branches read the context field for string resources, and only the two builder methods set that
 * field, so one of them must run first. anHttp performs a single GET and reports the server's
 * status to a callback.
 */
package cn.com.valnevik.appui.jyhd.homepager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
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
import cn.com.valnevik.appui.jyhd.activity.NewYouErAttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.NotificationMessageActivity;
import cn.com.valnevik.appui.jyhd.activity.RecipesListActivity;
import cn.com.valnevik.appui.jyhd.activity.SchoolBusAttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.SyllabusActivity;
import cn.com.valnevik.appui.jyhd.activity.TeacherEvaluateActivity;
import cn.com.valnevik.appui.jyhd.activity.VideoMeetingEntranceActivity;
import cn.com.valnevik.appui.jyhd.activity.VideoStreamingLiveListTypeActivity;
import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;
import cn.com.valnevik.appui.jyhd.homepager.base.ButtonTypeDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity_auto;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.utils.NewCircleAnsUtils;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.jyhd.videomeeting.VideoMeetingActivity;
import cn.com.valnevik.appui.jyhd.xiaoche.YuanZhangXiaoCheActivity;
import cn.com.valnevik.appui.lkxj.activity.LkxjMainActivity;
import cn.com.valnevik.appui.schoolCar.ui.MainActivity;

import com.melroza.circledemo.utils.Base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * One shared instance holds the section list last built and the application context captured while
 * building it, and the dispatch methods read that context.
 */
public class ButtonDataUtils {
    /**
     * Filled lazily by getInstance and kept for the life of the process.
     */
    private static ButtonDataUtils instance;
    /**
     * Replaced with a new list on every addAnTeacher or addAnGroup call; the list returned by a
     * call is this same object, so the field always points at the result of the latest build.
     */
    private List<ButtonTypeDTO> list;
    /**
     * Application context set only inside addAnTeacher and addAnGroup; until one of them has run
     * it is null, and dispatch branches that call this.context.getResources() depend on it being
     * set.
     */
    private Context context;

    /**
     * Creates the instance on the first call that finds the field null and returns the stored one
     * after that, so every caller shares the list and context fields.
     */
    public static ButtonDataUtils getInstance() {
        if (instance == null) {
            synchronized (ButtonDataUtils.class) {
                instance = new ButtonDataUtils();
            }
        }
        return instance;
    }
    /**
     * Builds the teacher/director home sections, where each button carries a code that
     * startTeacherActivity understands; for example the "LS_ChildAttendance" button carries 4,
     * which opens NewYouErAttendanceActivity. Buttons are added in the order of the checks below,
     * so reordering the checks reorders the screen. A section is returned even when none of its
     * permissions hold, leaving it with an empty button list.
     */
    public List<ButtonTypeDTO> addAnTeacher(){
        list=new ArrayList<>();
        ButtonTypeDTO  ye = new ButtonTypeDTO();
        ButtonTypeDTO  yg= new ButtonTypeDTO();
        ButtonTypeDTO  tj= new ButtonTypeDTO();
        List<HomeAnsDTO> list1 = new ArrayList<>();
        List<HomeAnsDTO> list2 = new ArrayList<>();
        List<HomeAnsDTO> list3 = new ArrayList<>();
        // Stored in the field as well as used locally, because startTeacherActivity later reads
        // this.context for titles.
        context= DemoApplication.getInstance().getApplicationContext();
        // list1 collects the child-care buttons; a button appears only when getPermissionView
        // returns true for its key.
        if(PermissionUtils.getInstance().getPermissionView("LS_ChildAttendance")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newyouerkaoqin), context.getResources().getString(R.string.youerkaoqin), 4));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_ChildBodyCheck")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newchenwujian), context.getResources().getString(R.string.youertijian), 5));
        }
        // Either the LS_ or the YZ_ key is enough, and the button is added once even when both
        // hold.
        if(PermissionUtils.getInstance().getPermissionView("LS_Menu")||PermissionUtils.getInstance().getPermissionView("YZ_Menu")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newmeizhoushipu), context.getResources().getString(R.string.meizhoushipu), 13));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_ChildInfo")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newyouerxinxi), context.getResources().getString(R.string.youerxinxi), 11));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_SchoolBusAttendance")){
            // This label is a literal string rather than a resource, so it does not follow the
            // app's localized strings.
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newyouerkaoqin),"校车考勤", 26));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_ActivityAttendance")||PermissionUtils.getInstance().getPermissionView("YZ_ActivityAttendance")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newzaojiaobankaoqin),"早教班考勤", 25));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_BehaviorComment")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newyouerpingjia), context.getResources().getString(R.string.youerpingjia), 8));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_Homework")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newkewairenwu), context.getResources().getString(R.string.kewairenwu), 15));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_CourseSchedure")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newkechenganpai), context.getResources().getString(R.string.keche), 9));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_Amusement")||PermissionUtils.getInstance().getPermissionView("YZ_Amusement")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newlexueleyuan), context.getResources().getString(R.string.lxly), 12));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_ClassPicture")||PermissionUtils.getInstance().getPermissionView("YZ_ClassPicture")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newbanjifengcai), context.getResources().getString(R.string.classfengcai), 6));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_Apply")||PermissionUtils.getInstance().getPermissionView("YZ_Apply")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newchenwujian), "报名录取", 32));
        }

        // The school-bus management button (code 10) goes last in list1, after the enrolment
        // button (code 32).
        if(PermissionUtils.getInstance().getPermissionView("LS_SchoolBus")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newyouerpingjia), context.getResources().getString(R.string.xiaoche), 10));
        }
        // list2 collects the kindergarten-management buttons: video, inspection, live and online
        // training, and video conference.
        if(PermissionUtils.getInstance().getPermissionView("LS_Video")||PermissionUtils.getInstance().getPermissionView("YZ_Video")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newbanjishipin), context.getResources().getString(R.string.classshipin), 7));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_Assess")||PermissionUtils.getInstance().getPermissionView("YZ_Assess")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newxujiantongji), context.getResources().getString(R.string.xunjiankaoping), 14));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_LiveClass")||PermissionUtils.getInstance().getPermissionView("YZ_LiveClass")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newbanjishipin), "直播培训", 18));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_Training")||PermissionUtils.getInstance().getPermissionView("YZ_Training")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newxujiantongji), context.getResources().getString(R.string.daaipeixun), 16));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_VideoConference")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newzhibopeixun), "视频会议", 31));
        }

        // list3 collects the YZ_ statistics buttons; the charge statistics button (code 27) also
        // appears for an LS_ key.
        if(PermissionUtils.getInstance().getPermissionView("YZ_ChildAttendance")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqintongji), context.getResources().getString(R.string.youerkaoqintongji), 19));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_ChildBodyCheckView")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujiantongji), context.getResources().getString(R.string.youertijiantongji), 20));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_EmployeeAttendance")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhigongkaoqintongji), context.getResources().getString(R.string.zhigongkaoqin), 21));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_AssessStastics")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiantongji), context.getResources().getString(R.string.xunjiantongji), 22));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_BehaviorComment")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerpingjiatongji), context.getResources().getString(R.string.pingjiabaogao), 24));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_SchoolBusAttendanceStatistics")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesongtongji),"校车考勤统计" , 29));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_ChargeStatistics")||PermissionUtils.getInstance().getPermissionView("LS_ChargeStatistics")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.richangshoufeitongji), "收费统计", 27));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_SchoolBus")){
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesongtongji), context.getResources().getString(R.string.xiaochetongji), 23));
        }
        // yg receives list2 and homeType 1, although ye was created first; the homeType values 1,
        // 2 and 3 tag the sections for whoever renders them.
        yg.setHomeType(1);
        yg.setHomeD(ContextCompat.getDrawable(context, R.drawable.tese));
        yg.setTypeName("园所管理");
        yg.setHomeButtons(list2);
        ye.setHomeType(2);
        ye.setHomeD(ContextCompat.getDrawable(context, R.drawable.tese));
        ye.setTypeName("幼儿管理");
        ye.setHomeButtons(list1);
        tj.setHomeType(3);
        tj.setHomeD(ContextCompat.getDrawable(context, R.drawable.tese));
        tj.setTypeName("统计分析");
        tj.setHomeButtons(list3);
        // The result always has three sections in this order: kindergarten management, child
        // management, statistics.
        list.add(yg);
        list.add(ye);
        list.add(tj);
        return list;
    }
    /**
     * Starts the screen for a code produced by addAnTeacher; an unknown code matches no case and
     * does nothing. addAnTeacher emits 4–16, 18–27, 29, 31 and 32, and the other cases are not
     * produced by that method. Cases 12, 16 and 22 read this.context, so addAnTeacher or
     * addAnGroup must have been called earlier on this instance.
     */
    public  void startTeacherActivity(Activity context, int position){
        switch (position){
            case 0:
                // 通知消息
                context.startActivity(new Intent(context, NotificationMessageActivity.class));
                break;
            // Opens the web view with the kindergarten's introduction URL taken directly from user
            // info, with IF_INTRODUCE set to 1 and the kindergarten name as title.
            case 1:
                // 园所简介

                context.startActivity(new Intent(context, FunctionWebViewActivity.class).putExtra("IF_INTRODUCE",1).putExtra("URL", UserInfoUtils.getInstance().getUserKgIntroduction()).putExtra("TITLE",UserInfoUtils.getInstance().getUserKgName()));
                break;
            // Kindergarten news: Connector.GARDENNEWS is a format template filled with the
            // kindergarten id, while the title is still the kindergarten name.
            case 2:
                // 园所资讯
                context.startActivity(new Intent(context, FunctionWebViewActivity.class).putExtra("IF_INTRODUCE",1).putExtra("URL", String.format(Connector.GARDENNEWS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",UserInfoUtils.getInstance().getUserKgName()));
                break;
            case 3:
                // 员工考勤
                context.startActivity(new Intent(context, MyAttendanceActivity.class));
                break;
            case 4:
                // 幼儿考勤
                context.startActivity(new Intent(context, NewYouErAttendanceActivity.class));
                break;
            // The "auto_xuanzhuan" preference picks the check screen: it defaults to 0, which
            // opens NewActivity, and any other stored value opens NewActivity_auto. Reading
            // "cjStyle" here does not change which screen opens.
            case 5:
                // 晨午检
                int auto_xuanzhuan = PrefUtils.getInt(context, "auto_xuanzhuan", 0);
                PrefUtils.getInt(context, "cjStyle", 0);
                if (auto_xuanzhuan == 0) {
                    context.startActivity(new Intent(context, NewActivity.class));
                } else {
                    context.startActivity(new Intent(context, NewActivity_auto.class));
                }
                break;
            case 6:
                // 班级风采
                context.startActivity(new Intent(context, ChildStylesActivity.class));
                break;
            case 7:
                //班级视频
                context.startActivity(new Intent(context, ClassVideoListActivity.class));
                break;
            // Child evaluation receives KEY 11, the current Calendar as TIME, and the class id as
            // a String built by concatenating it with "", so a classinfoid of 7 arrives as "7";
            // getUserClass() must return a class for this line to run.
            case 8:
                //  幼儿评价
                context.startActivity( new Intent(context, TeacherEvaluateActivity.class).putExtra("KEY", 11).putExtra("TIME", Calendar.getInstance()).putExtra("CLASSID", ""+UserInfoUtils.getInstance().getUserClass().getClassinfoid()));
                break;
            case 9:
                //课程排期
                context.startActivity(new Intent(context, SyllabusActivity.class));
                break;
            case 10:
                // 校车管理
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case 11:
                /* 幼儿信息 */
                context.startActivity(new Intent(context, InfantInformationActivity.class));
                break;
            // Title comes from this.context, the stored application context, not from the Activity
            // parameter, which shadows the field name.
            case 12:
                /*乐学乐园*/
                context.startActivity( new Intent(context, FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.AMUSEMENT,UserInfoUtils.getInstance().getUserID())).putExtra("TITLE", this.context.getResources().getString(R.string.lxly)));
                break;
            case 13:
                // 每周食谱
                context.startActivity(new Intent(context, RecipesListActivity.class));
                break;
            case 14:
                // 巡检考评
                context.startActivity(new Intent(context, LkxjMainActivity.class));
                break;
            case 15:
                // 课外任务
                context.startActivity(new Intent(context, ExtracurricularMissionActivity.class));
                break;
            case 16:
                // 在线培训
                context.startActivity(new Intent(context,FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.KNOWLEDGELIST,UserInfoUtils.getInstance().getUserID())).putExtra("TITLE", this.context.getResources().getString(R.string.daaipeixun)));
                break;
            // The user and kindergarten ids are written into the static fields of Base before
            // startActivity, so they already hold the current user's values when the circle
            // MainActivity is launched.
            case 17:
                //美拍
                Base.userId=UserInfoUtils.getInstance().getUserID();
                Base.kgId=UserInfoUtils.getInstance().getUserKgId();
                context.startActivity(new Intent(context, com.melroza.circledemo.activity.MainActivity.class));
                break;
            case 18:
                // 直播培训
                context.startActivity(new Intent(context, VideoStreamingLiveListTypeActivity.class));
                break;
            case 19:
                // 幼儿考勤
                context.startActivity(new Intent(context, DirectorChildrenAttendanceActivity.class));
                break;
            case 20:
                // 幼儿体检
                context.startActivity(new Intent(context, DirectorBodyCheckActivity.class));
                break;
            case 21:
                // 员工考勤
                context.startActivity(new Intent(context, DirectorEmployeesAttendanceActivity.class));
                break;
            case 22:
                // 巡检考评
                context.startActivity(new Intent(context, FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.XJKPSTAISTICS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",this.context.getResources().getString(R.string.xunjiantongji)));
                break;
            case 23:
                // 校车统计
                context.startActivity(new Intent(context, YuanZhangXiaoCheActivity.class));
                break;
            case 24:
                // 评比报告
                context.startActivity(new Intent(context, DirectorEvaluateReportActivity.class));
                break;
            case 25:
                // 早教班考勤
                context.startActivity(new Intent(context, CharacterActivity.class));
                break;
            case 26:
                // 校车考勤
                context.startActivity(new Intent(context, SchoolBusAttendanceActivity.class));
                break;
            case 27:
                // 收费统计
                context.startActivity(new Intent(context, FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.CHARGESTATISTICS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE","收费统计"));
                break;
            case 28:
                 // 视频会议列表
                context.startActivity(new Intent(context, VideoMeetingEntranceActivity.class));
                break;
            case 29:
                // 校车考勤统计
                context.startActivity(new Intent(context, FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.SCHOOLBUSATTENDANCESTATISTICS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE","校车考勤统计"));
                break;
            // Online course: the URL template and the title both come from the "LmsCourse_View"
            // permission entry, which is looked up twice.
            case 30:
                //在线课程
                String url = PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getUrl();
                // String.replace swaps every literal occurrence, so a template such as
                // "...?u=[UserId]&n=[Username]" with user 42 and name "li" becomes
                // "...?u=42&n=li".
                url = url.replace("[UserId]", "" + UserInfoUtils.getInstance().getUserID());
                url = url.replace("[Username]", DemoApplication.getInstance().getUserName());
                Intent intent=new Intent(context, FunctionWebViewActivity.class);
                intent.putExtra("URL",url);
                intent.putExtra("TITLE",PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getFunctionItemName());
                context.startActivity(intent);
                break;
            case 31:
               // 视频会议
                context.startActivity(new Intent(context, VideoMeetingActivity.class));
                break;
            case 32:
                // 报名录取
                context.startActivity(new Intent(context, FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.CHILDAPPLY,UserInfoUtils.getInstance().getUserKgId(),DemoApplication.getInstance().getUserName())).putExtra("TITLE","报名录取"));
                break;
        }
    }
    /**
     * Builds the group-level sections, which use their own code numbering for startgroupActivity
     * and not startTeacherActivity's. For example, code 9 here is the kindergarten video button
     * and opens ClassVideoListActivity, while 9 passed to startTeacherActivity opens
     * SyllabusActivity. Like addAnTeacher, it replaces the list field and stores the application
     * context.
     */
    public List<ButtonTypeDTO> addAnGroup(){
        list=new ArrayList<>();
        List<HomeAnsDTO> list1 = new ArrayList<>();
        List<HomeAnsDTO> list2 = new ArrayList<>();
        ButtonTypeDTO  jt = new ButtonTypeDTO();
        ButtonTypeDTO  tj = new ButtonTypeDTO();
        context= DemoApplication.getInstance().getApplicationContext();
        // list1 holds the group-management buttons and list2, filled from 342 on, the statistics
        // buttons; each depends on a single JT_ key.
        if(PermissionUtils.getInstance().getPermissionView("JT_Video")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newzhibopeixun), "园所视频", 9));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_Assess")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newxujiantongji), context.getResources().getString(R.string.xunjiankaoping), 10));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_LiveClass")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newzhibopeixun), "直播培训", 4));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_Training")){
            list1.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.newxujiantongji), context.getResources().getString(R.string.daaipeixun), 2));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_AttendanceStatistics")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqintongji), context.getResources().getString(R.string.kaoqintongji), 3));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_AssessStastics")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiantongji), context.getResources().getString(R.string.xunjiantongji), 1));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_Lnspect")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujiantongji), context.getResources().getString(R.string.chenwujiantongji), 5));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_StaffAttendance")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhigongkaoqintongji), context.getResources().getString(R.string.yuangongchuqintongji), 6));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_LiveAudience")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhiborenyuantongji), context.getResources().getString(R.string.zhibotongji), 7));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_DailyFee")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.richangshoufeitongji), context.getResources().getString(R.string.rishoufeitongji), 8));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_ChargeStatistics")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.richangshoufeitongji),"收费统计", 11));
        }
        if(PermissionUtils.getInstance().getPermissionView("JT_VideoConference")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.daaizhiku),"视频会议", 14));
        }

        // The result always holds two sections, homeType 1 and then 3; no type-2 section exists
        // for group users.
        jt.setHomeType(1);
        jt.setTypeName("集团管理");
        jt.setHomeD(ContextCompat.getDrawable(context, R.drawable.tongjifenxi));
        jt.setHomeButtons(list1);
        tj.setHomeType(3);
        tj.setTypeName("统计分析");
        tj.setHomeD(ContextCompat.getDrawable(context, R.drawable.tongjifenxi));
        tj.setHomeButtons(list2);
        list.add(jt);
        list.add(tj);
        return list;
    }
    /**
     * Dispatches group codes from addAnGroup, which emits 1–11 and 14; codes 0, 12 and 13 are
     * handled here but not emitted by that method. Unknown codes do nothing. Cases 1 to 8 that
     * build web-view titles read this.context, so a builder call must come first.
     */
    public  void startgroupActivity(Activity context, int position){
        switch (position){
            case 0:
                // 通知消息
                context.startActivity(new Intent(context, NotificationMessageActivity.class));
                break;
            // Group inspection statistics: the Connector template is filled with the kindergarten
            // id and shown in FunctionWebViewActivity.
            case 1:
                //巡检考评统计
                context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.XJKPGROUPSTATISTICS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",this.context.getResources().getString(R.string.xunjiantongji)));
                break;
            case 2:
                //在线培训
                context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.KNOWLEDGELIST,UserInfoUtils.getInstance().getUserID())).putExtra("TITLE",this.context.getResources().getString(R.string.daaipeixun)));
                break;
            case 3:
                //考勤统计
                context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.GROUPATTENDANCESTATISTICS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",this.context.getResources().getString(R.string.kaoqintongji)));
                break;
            case 4:
                // 直播培训
                context.startActivity(new Intent(context, VideoStreamingLiveListTypeActivity.class));
                break;
            case 5:
                //晨检统计
                context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.EXAMINATIONSTATISTICSFORGROUP,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",this.context.getResources().getString(R.string.chenwujiantongji)));
                break;
            case 6:
                //员工出勤统计
                context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.EMPLOYEEATTEDANCESTATISTICSFORGROUP,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",this.context.getResources().getString(R.string.yuangongchuqintongji)));
                break;
            case 7:
                //直播人员统计
                context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.LIVECLASSAUDIENCESTATISTICS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",this.context.getResources().getString(R.string.zhibotongji)));
                break;
            case 8:
                //日收费统计
                context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.DAILYCHARGESUMMARYFORGROUP,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE",this.context.getResources().getString(R.string.rishoufeitongji)));
                break;
            case 9:
                //班级视频
                context.startActivity(new Intent(context, ClassVideoListActivity.class));
                break;
            case 10:
                // 巡检考评
                context.startActivity(new Intent(context, LkxjMainActivity.class));
                break;
           case 11:
                //收费统计
               context.startActivity(new Intent(context,  FunctionWebViewActivity.class).putExtra("URL",  String.format(Connector.CHARGESTATISTICS,UserInfoUtils.getInstance().getUserKgId())).putExtra("TITLE","收费统计"));
                break;
            case 12:
                // 视频会议列表
                context.startActivity(new Intent(context, VideoMeetingEntranceActivity.class));
                break;
            case 13:
                // 在线课程
                String url = PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getUrl();
                url = url.replace("[UserId]", "" + UserInfoUtils.getInstance().getUserID());
                url = url.replace("[Username]", DemoApplication.getInstance().getUserName());

                Intent intent=new Intent(context, FunctionWebViewActivity.class);
                intent.putExtra("URL",url);
                intent.putExtra("TITLE",PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getFunctionItemName());
                context.startActivity(intent);
                break;
             case 14:
                // 视频会议
                 context.startActivity(new Intent(context, VideoMeetingActivity.class));
                break;
        }
    }
    /**
     * Callback shape with a success signal and an error carrying a message; anHttp itself takes
     * the listener type declared in NewCircleAnsUtils.
     */
    public interface OnButtonListener{
        void onSuccess();
        void onError(String msg);
    }
    /**
     * Sends a GET to Connector.URL, has the response parsed into HomeAnsDTO, and reports the
     * outcome through exactly one listener call per response.
     */
    public void anHttp( final NewCircleAnsUtils.OnButtonListener listener){
        LK_OkHttpUtil.getOkHttpUtil().get(Connector.URL, HomeAnsDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                HomeAnsDTO dto= (HomeAnsDTO) o;
                // Only a status of exactly "ok" counts as success; any other value, including
                // different letter case, goes to onError with the server's description text.
                if (dto.getStatus().equals("ok")){
                    listener.onSuccess();
                }else {
                    listener.onError(dto.getDescription().toString());
                }
            }
            @Override
            public void onError(int i, Exception e) {
                // A request-level error passes just the numeric code after the prefix, so a 500
                // reaches the listener as "错误提示：500" and the exception is not forwarded.
                listener.onError("错误提示："+i);
            }
            @Override
            public void onFailure(IOException e) {
                // Transport failures all produce the same fixed message, whatever the IOException
                // says.
                listener.onError("网络错误");
            }
        });
    }
}
