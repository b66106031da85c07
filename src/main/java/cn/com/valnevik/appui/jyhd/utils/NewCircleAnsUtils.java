/*
 * Builds the home-screen function sections for two kinds of user and starts the screen behind a
 * tapped function. addAnTeacher and addAnGroup check permission keys through PermissionUtils. Each
 * allowed function becomes a HomeAnsDTO with an icon, a label and an integer code, and these items
 * are packed into NewHomeAnsDTO sections. startTeacherActivity and startgroupActivity switch on
 * those same codes, so each builder pairs with its own launcher and the two code spaces differ.
 * Only the builders set the shared context field, and several launcher cases read it for titles,
 * so a builder must run first. anHttp is a separate GET that reports its result through
 * OnButtonListener.
 */
package cn.com.valnevik.appui.jyhd.utils;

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
import cn.com.valnevik.appui.jyhd.base.NewHomeAnsDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity_auto;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.videomeeting.VideoMeetingActivity;
import cn.com.valnevik.appui.jyhd.xiaoche.YuanZhangXiaoCheActivity;
import cn.com.valnevik.appui.lkxj.activity.LkxjMainActivity;
import cn.com.valnevik.appui.schoolCar.ui.MainActivity;

import com.mabeijianxi.smallvideorecord2.Log;
import com.melroza.circledemo.utils.Base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 主页详情数据
 *
 */

public class NewCircleAnsUtils {
    /**
     * Shared instance created by getInstance; the builders overwrite its context and list fields
     * on every call, so all callers of getInstance see the state left by the latest build.
     */
    private static NewCircleAnsUtils instance;
    /**
     * Application context, assigned only inside addAnTeacher and addAnGroup. Launcher cases that
     * resolve titles through it (teacher codes 12, 16 and 22, group codes 1, 2, 3, 5, 6, 7 and 8)
     * depend on one of those builders having run on this instance first.
     */
    private Context context;
    /**
     * Result of the latest builder call. Each builder assigns a new ArrayList here before filling
     * it, so a list returned by an earlier call is not touched by a later build.
     */
    private List<NewHomeAnsDTO> list;

    /**
     * Returns the stored instance, constructing it first when the field is still null; once set,
     * the same object is handed back on every later call.
     */
    public static NewCircleAnsUtils getInstance() {
        if (instance == null) {
            synchronized (NewCircleAnsUtils.class) {
                instance = new NewCircleAnsUtils();
            }
        }
        return instance;
    }

    /**
     * 将 老师端item添加
     */
    public List<NewHomeAnsDTO> addAnTeacher(boolean isHaveType) {
        // Every call starts from fresh lists. list2 collects child functions, list3 staff
        // functions and list4 statistics, while list1 stays empty and serves only as the item list
        // of the type-0 entry in the merged layout. The int given to each HomeAnsDTO is the code
        // startTeacherActivity switches on; for example, 4 opens the child attendance screen and
        // 13 the recipe list.
        list = new ArrayList<>();
        List<HomeAnsDTO> list1 = new ArrayList<>();
        List<HomeAnsDTO> list2 = new ArrayList<>();
        List<HomeAnsDTO> list3 = new ArrayList<>();
        List<HomeAnsDTO> list4 = new ArrayList<>();
        NewHomeAnsDTO newHomeAnsDTO1 = new NewHomeAnsDTO();
        NewHomeAnsDTO newHomeAnsDTO2 = new NewHomeAnsDTO();
        NewHomeAnsDTO newHomeAnsDTO3 = new NewHomeAnsDTO();
        NewHomeAnsDTO newHomeAnsDTO4 = new NewHomeAnsDTO();

        // Taken from the application rather than from a caller, so drawables and strings below
        // resolve against application resources. This is also the value the launcher methods later
        // read for some titles.
        context = DemoApplication.getInstance().getApplicationContext();

        /**
         * 第一类  幼儿功能
         */
        list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.weiwangzhan), "微网站", 1));

        //考勤
        if(PermissionUtils.getInstance().getPermissionView("LS_ChildAttendance")){
            // From here on an item is added only when getPermissionView returns true for its key.
            // The order of these blocks is the order of the items inside the section. The code-1
            // item above has no permission check, so the child list is never empty and its section
            // is always present.
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqin),
                    context.getResources().getString(R.string.youerkaoqin), 4));
        }

        //体检
        if(PermissionUtils.getInstance().getPermissionView("LS_ChildBodyCheck")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujian),
                    context.getResources().getString(R.string.youertijian), 5));
        }

        //食谱
        if(PermissionUtils.getInstance().getPermissionView("LS_Menu")|| PermissionUtils.getInstance().getPermissionView("YZ_Menu")) {
            // Some entries accept either an LS_ key or a YZ_ key. With ||, the second key is only
            // queried when the first returns false, and the item is added once either way.
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.meizhoushipu),
                    context.getResources().getString(R.string.meizhoushipu), 13));
        }

        //幼儿信息
        if(PermissionUtils.getInstance().getPermissionView("LS_ChildInfo")){
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerxinxi),
                    context.getResources().getString(R.string.youerxinxi), 11));
        }

        if(PermissionUtils.getInstance().getPermissionView("LS_SchoolBusAttendance")) {
            // Codes 26 and 10 share this drawable but open different screens, so the code, not the
            // icon, decides where a tap goes.
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesong),
                    "校车考勤", 26));
        }

        if(PermissionUtils.getInstance().getPermissionView("LS_ActivityAttendance")||PermissionUtils.getInstance().getPermissionView("YZ_ActivityAttendance")) {
            // Code 25 opens CharacterActivity, and its label is a literal string rather than a
            // string resource, like codes 26, 32 and a few others.
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zaojiaobankaoqin),
                    "早教班考勤", 25));
        }

        if(PermissionUtils.getInstance().getPermissionView("LS_BehaviorComment")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerpingjia),
                    context.getResources().getString(R.string.youerpingjia), 8));
        }

        if(PermissionUtils.getInstance().getPermissionView("LS_Homework")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.kewairenwu),
                    context.getResources().getString(R.string.kewairenwu), 15));
        }

        if(PermissionUtils.getInstance().getPermissionView("LS_CourseSchedure")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.kechenganpai),
                    context.getResources().getString(R.string.keche), 9));
        }

        if(PermissionUtils.getInstance().getPermissionView("LS_Amusement")||PermissionUtils.getInstance().getPermissionView("YZ_Amusement")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.lexueleyuan),
                    context.getResources().getString(R.string.lxly), 12));
        }

        //班级管理
        if(PermissionUtils.getInstance().getPermissionView("LS_ClassPicture")||PermissionUtils.getInstance().getPermissionView("YZ_ClassPicture")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.banjifengcai),
                    context.getResources().getString(R.string.classfengcai), 6));
        }

        if(PermissionUtils.getInstance().getPermissionView("LS_Apply")||PermissionUtils.getInstance().getPermissionView("YZ_Apply")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.baomingruqu),
                    "报名录取", 32));
        }

        //校车接送
        if(PermissionUtils.getInstance().getPermissionView("LS_SchoolBus")) {
            // Code 10 starts the schoolCar package's MainActivity, a different class from the
            // circledemo MainActivity that code 17 starts.
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesong),
                    context.getResources().getString(R.string.xiaoche), 10));
        }

        /**
         * 第二类  员工功能
         */
        //班级管理
        if(PermissionUtils.getInstance().getPermissionView("LS_Video")||PermissionUtils.getInstance().getPermissionView("YZ_Video")) {
            // Staff items go into list3. That list later becomes the second section, or in the
            // merged layout follows the first four child items.
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.banjishipin),
                    context.getResources().getString(R.string.classshipin), 7));
        }
        if(PermissionUtils.getInstance().getPermissionView("LS_Assess")||PermissionUtils.getInstance().getPermissionView("YZ_Assess")) {
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiankaoping),
                    context.getResources().getString(R.string.xunjiankaoping), 14));
        }
        //微课
        if (PermissionUtils.getInstance().getPermissionView("LmsCourse_View")) {
            // The course item needs both the view permission and non-null permission data. Its
            // label comes from getFunctionItemName, and launcher case 30 reads the URL from the
            // same data without checking it again.
            if (PermissionUtils.getInstance().getPermissionData("LmsCourse_View") != null) {
                list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.yuansuoketang),
                        PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getFunctionItemName(), 30));
            }
        }

        //直播培训
        if(PermissionUtils.getInstance().getPermissionView("LS_LiveClass")||PermissionUtils.getInstance().getPermissionView("YZ_LiveClass")) {
            // Code 18 opens the live-stream list; the label is a literal string.
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhibopeixun),
                    "直播培训", 18));
        }
        //我的考勤
        if(PermissionUtils.getInstance().getPermissionView("LS_MyAttendance")) {
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.wodekaoqin),
                    context.getResources().getString(R.string.mykaoqin), 3));
        }

        //待办培训
        if(PermissionUtils.getInstance().getPermissionView("LS_Training")||PermissionUtils.getInstance().getPermissionView("YZ_Training")) {
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.daaizhiku),
                    context.getResources().getString(R.string.daaipeixun), 16));
        }

        //视频会议
        if(PermissionUtils.getInstance().getPermissionView("LS_VideoConference")) {
            // This entry reuses the training drawable; its code 31 opens VideoMeetingActivity.
            list3.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.daaizhiku),
                    "视频会议", 31));
        }
        /**
         * 第三类  幼儿园数据统计
         */
        if(PermissionUtils.getInstance().getPermissionView("YZ_ChildAttendance")) {
            // Statistics items go into list4. When sections are kept apart, that list is shown
            // with its own icon and type 3.
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqintongji),
                    context.getResources().getString(R.string.youerkaoqintongji), 19));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_ChildBodyCheckView")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujiantongji),
                    context.getResources().getString(R.string.youertijiantongji), 20));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_EmployeeAttendance")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhigongkaoqintongji),
                    context.getResources().getString(R.string.zhigongkaoqin), 21));
        }
        if(PermissionUtils.getInstance().getPermissionView("YZ_AssessStastics")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiantongji),
                    context.getResources().getString(R.string.xunjiantongji), 22));
        }

        if(PermissionUtils.getInstance().getPermissionView("YZ_BehaviorComment")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerpingjiatongji),
                    context.getResources().getString(R.string.pingjiabaogao), 24));
        }

        if(PermissionUtils.getInstance().getPermissionView("YZ_SchoolBusAttendanceStatistics")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesongtongji),
                    "校车考勤统计", 29));
        }
        // The YZ_ key is queried first here and the LS_ key second. The order only changes which
        // key is asked first, not whether the item is added.
        if(PermissionUtils.getInstance().getPermissionView("YZ_ChargeStatistics")||PermissionUtils.getInstance().getPermissionView("LS_ChargeStatistics")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.richangshoufeitongji),
                    "收费统计", 27));
        }

        //校车统计
        if(PermissionUtils.getInstance().getPermissionView("YZ_SchoolBus")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xiaochejiesongtongji),
                    context.getResources().getString(R.string.xiaochetongji), 23));
        }
        // All three wrappers are filled even when their lists are empty. The branch below decides
        // which of them reach the result.
        newHomeAnsDTO2.setAnType(2);
        newHomeAnsDTO2.setIconD(ContextCompat.getDrawable(context, R.drawable.tese));
        newHomeAnsDTO2.setIconName("幼儿功能");
        newHomeAnsDTO2.setList(list2);

        newHomeAnsDTO3.setAnType(2);
        newHomeAnsDTO3.setIconD(ContextCompat.getDrawable(context, R.drawable.tese));
        newHomeAnsDTO3.setIconName("员工功能");
        newHomeAnsDTO3.setList(list3);

        // The statistics wrapper gets type 3 and the tongjifenxi drawable, while the child and
        // staff wrappers share type 2 and the tese drawable.
        newHomeAnsDTO4.setAnType(3);
        newHomeAnsDTO4.setIconD(ContextCompat.getDrawable(context, R.drawable.tongjifenxi));
        newHomeAnsDTO4.setIconName("统计分析");
        newHomeAnsDTO4.setList(list4);
        // When isHaveType is true, each non-empty list becomes its own section in the fixed order
        // child, staff, statistics. Empty staff or statistics lists are left out. A user with no
        // staff or statistics permissions gets a one-element result holding only the child
        // section.
        if(isHaveType){
            if (list2.size() != 0) {
                list.add(newHomeAnsDTO2);
            }

            if (list3.size() != 0) {
                list.add(newHomeAnsDTO3);
            }

            if (list4.size() != 0) {
                list.add(newHomeAnsDTO4);
            }
        }else{
            // 合并为一组: 幼儿功能前4项, 员工功能, 统计分析, 不超过7项时再补上幼儿功能其余项
            NewHomeAnsDTO newHomeAnsDTO = new NewHomeAnsDTO();
            // Merged layout: one combined item list replaces the separate sections. Items are
            // copied by reference from the section lists.
            List<HomeAnsDTO> list222 = new ArrayList<>();
            newHomeAnsDTO.setList(list222);
            // Up to the first four child items go ahead of the others.
            if(newHomeAnsDTO2.getList().size()>0){
                // At most four child items go first. With three child items, size becomes 3 and
                // all are copied. With six, only indexes 0 to 3 are copied here.
                int size = 4;
                if(newHomeAnsDTO2.getList().size()<=4){
                    size = newHomeAnsDTO2.getList().size();
                }
                for (int i = 0; i < size; i++) {
                    newHomeAnsDTO.getList().add(newHomeAnsDTO2.getList().get(i));
                }
            }
            // All staff items follow, then all statistics items, each group in its original order.
            for (int i = 0; i < newHomeAnsDTO3.getList().size(); i++) {
                newHomeAnsDTO.getList().add(newHomeAnsDTO3.getList().get(i));
            }
            for (int i = 0; i < newHomeAnsDTO4.getList().size(); i++) {
                newHomeAnsDTO.getList().add(newHomeAnsDTO4.getList().get(i));
            }
            // Child items from index 4 onward are appended only if the merged list has at most 7
            // entries at this point. Example: 6 child, 2 staff and 1 statistics item give 4+2+1 =
            // 7, so child items 5 and 6 follow, for 9 in total. With 3 staff items the count is 8,
            // and those two child items are not in the result.
            if(newHomeAnsDTO.getList().size()<=7){
                if(newHomeAnsDTO2.getList().size()>4){
                    for (int i = 4; i < newHomeAnsDTO2.getList().size(); i++) {
                        newHomeAnsDTO.getList().add(newHomeAnsDTO2.getList().get(i));
                    }
                }
            }

            // In this layout the result always holds two entries: first a type-0 entry with the
            // empty list1, then the merged type-2 section.
            newHomeAnsDTO1.setAnType(0);
            newHomeAnsDTO1.setList(list1);
            list.add(newHomeAnsDTO1);

            // The merged section takes the staff section's name with the child section's icon.
            newHomeAnsDTO.setAnType(2);
            newHomeAnsDTO.setIconD(ContextCompat.getDrawable(context, R.drawable.tese));
            newHomeAnsDTO.setIconName("员工功能");
            list.add(newHomeAnsDTO);
        }
        return list;
    }

    /**
     *
     * 操作 老师端item 根据点击的位置
     */
    public void startTeacherActivity(Activity mContext, int mPosition) {
        // Starts the activity matching a teacher-side item code, using the given Activity as the
        // launching context. Codes without a case, including negative values, fall through to
        // default and start nothing.
        switch (mPosition) {
            case 0://消息
                mContext.startActivity(new Intent(mContext, NotificationMessageActivity.class));
                break;
            case 1://微网站
                // Opens the web view on the user's kindergarten introduction URL, titled with the
                // kindergarten name, and passes IF_INTRODUCE as the int 1.
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("IF_INTRODUCE", 1)
                        .putExtra("URL", UserInfoUtils.getInstance().getUserKgIntroduction())
                        .putExtra("TITLE", UserInfoUtils.getInstance().getUserKgName()));
                break;
            case 2://园所动态
                // Connector.GARDENNEWS is a format string that String.format fills with the
                // kindergarten id.
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("IF_INTRODUCE", 1)
                        .putExtra("URL", String.format(Connector.GARDENNEWS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", UserInfoUtils.getInstance().getUserKgName()));
                break;
            case 3://我的考勤
                mContext.startActivity(new Intent(mContext, MyAttendanceActivity.class));
                break;
            case 4://幼儿考勤
                mContext.startActivity(new Intent(mContext, NewYouErAttendanceActivity.class));
                break;
            case 5://幼儿体检
                // A stored int selects the capture screen. 0, which is also the default when
                // nothing is stored, opens NewActivity; any other value opens NewActivity_auto.
                int ifAutoCammera = PrefUtils.getInt(mContext, "auto_xuanzhuan", 0);
                PrefUtils.getInt(mContext, "cjStyle", 0);
                if (ifAutoCammera==0) {
                    mContext.startActivity(new Intent(mContext, NewActivity.class));
                }else{
                    mContext.startActivity(new Intent(mContext, NewActivity_auto.class));
                }
                break;
            case 6://班级风采
                mContext.startActivity(new Intent(mContext, ChildStylesActivity.class));
                break;
            case 7://班级视频
                mContext.startActivity(new Intent(mContext, ClassVideoListActivity.class));
                break;
            case 8://幼儿评价
                // Passes KEY as the int 11 and the current time as a Calendar extra. The class id
                // is turned into a String by concatenating it with an empty string.
                mContext.startActivity(new Intent(mContext, TeacherEvaluateActivity.class)
                        .putExtra("KEY", 11)
                        .putExtra("TIME", Calendar.getInstance())
                        .putExtra("CLASSID", UserInfoUtils.getInstance().getUserClass().getClassinfoid() + ""));
                break;
            case 9://课程安排
                mContext.startActivity(new Intent(mContext, SyllabusActivity.class));
                break;
            case 10://校车接送
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                break;
            case 11://幼儿信息
                mContext.startActivity(new Intent(mContext, InfantInformationActivity.class));
                break;
            case 12://乐学乐园
                // This title, like those in cases 16 and 22, is resolved through the context
                // field, so a builder must already have set it.
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.AMUSEMENT,
                                UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", context.getResources().getString(R.string.lxly)));
                break;
            case 13://每周食谱
                mContext.startActivity(new Intent(mContext, RecipesListActivity.class));
                break;

            case 14://巡检考评
                mContext.startActivity(new Intent(mContext, LkxjMainActivity.class));
                break;
            case 15://课外任务
                mContext.startActivity(new Intent(mContext, ExtracurricularMissionActivity.class));
                break;
            case 16://待办培训
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.KNOWLEDGELIST,
                                UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", context.getResources().getString(R.string.daaipeixun)));
                break;
            case 17://成长记录
                // Both static fields on Base are assigned before the launch, so they hold the
                // current user and kindergarten ids when the circledemo MainActivity starts.
                Base.userId = UserInfoUtils.getInstance().getUserID();
                Base.kgId = UserInfoUtils.getInstance().getUserKgId();
                mContext.startActivity(new Intent(mContext, com.melroza.circledemo.activity.MainActivity.class));
                break;
            case 18://直播
                mContext.startActivity(new Intent(mContext, VideoStreamingLiveListTypeActivity.class));
                break;
            case 19://幼儿考勤统计
                mContext.startActivity(new Intent(mContext, DirectorChildrenAttendanceActivity.class));
                break;
            case 20://幼儿体检统计
                mContext.startActivity(new Intent(mContext, DirectorBodyCheckActivity.class));
                break;
            case 21://员工考勤统计
                mContext.startActivity(new Intent(mContext, DirectorEmployeesAttendanceActivity.class));
                break;
            case 22://巡检统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.XJKPSTAISTICS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.xunjiantongji)));
                break;
            case 23://校车统计
                mContext.startActivity(new Intent(mContext, YuanZhangXiaoCheActivity.class));
                break;
            case 24://评价报告
                mContext.startActivity(new Intent(mContext, DirectorEvaluateReportActivity.class));
                break;
            case 25://早教班考勤
                mContext.startActivity(new Intent(mContext, CharacterActivity.class));
                break;
            case 26://校车考勤
                mContext.startActivity(new Intent(mContext, SchoolBusAttendanceActivity.class));
                break;
            case 27://收费统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.CHARGESTATISTICS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", "收费统计"));
                break;
            case 28:
                mContext.startActivity(new Intent(mContext, VideoMeetingEntranceActivity.class));
                break;
            case 29://校车考勤统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.SCHOOLBUSATTENDANCESTATISTICS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", "校车考勤统计"));
                break;
            case 30://微课
                // This case is only reachable from the item that addAnTeacher adds when the course
                // permission data was non-null. String.replace swaps every literal occurrence of a
                // placeholder. With user id 42, a URL ending in id=[UserId] becomes id=42, and
                // [Username] becomes the application's user name.
                String urlMK = PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getUrl();
                urlMK = urlMK.replace("[UserId]", UserInfoUtils.getInstance().getUserID() + "");
                urlMK = urlMK.replace("[Username]", DemoApplication.getInstance().getUserName());
                Intent intentMK = new Intent(mContext, FunctionWebViewActivity.class);
                intentMK.putExtra("URL", urlMK);
                intentMK.putExtra("IF_INTRODUCE", 1);
                intentMK.putExtra("TITLE", PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getFunctionItemName());
                mContext.startActivity(intentMK);
                break;
            case 31:
                mContext.startActivity(new Intent(mContext, VideoMeetingActivity.class));
                break;
            case 32:
                // CHILDAPPLY takes two format arguments, the kindergarten id and then the user
                // name, and isClassRoom is passed as true.
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.CHILDAPPLY,
                                UserInfoUtils.getInstance().getUserKgId(), DemoApplication.getInstance().getUserName()))
                        .putExtra("isClassRoom", true)
                        .putExtra("TITLE", "报名录取"));
                break;
            default:
                break;
        }
    }

    /**
     * 将 集团端item添加
     */
    public List<NewHomeAnsDTO> addAnGroup(boolean isHaveType) {
        // Follows the pattern of addAnTeacher with two lists: list2 for group functions and list4
        // for group statistics. It uses its own code space, matched by startgroupActivity. For
        // example, code 9 here opens the video list, while code 9 on the teacher side opens the
        // syllabus.
        list = new ArrayList<>();
        List<HomeAnsDTO> list1 = new ArrayList<>();
        List<HomeAnsDTO> list2 = new ArrayList<>();
        List<HomeAnsDTO> list4 = new ArrayList<>();
        NewHomeAnsDTO newHomeAnsDTO1 = new NewHomeAnsDTO();
        NewHomeAnsDTO newHomeAnsDTO2 = new NewHomeAnsDTO();
        NewHomeAnsDTO newHomeAnsDTO4 = new NewHomeAnsDTO();

        // Sets the context field shared with the launchers, just as addAnTeacher does.
        context = DemoApplication.getInstance().getApplicationContext();

        /**
         * 第一类   集团功能
         */
        if (PermissionUtils.getInstance().getPermissionView("JT_Video")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.banjishipin),
                    "园所视频", 9));
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_Assess")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiankaoping),
                    context.getResources().getString(R.string.xunjiankaoping), 10));
        }

        // Needs the permission and non-null data, because both the label and the URL built in
        // launcher case 13 come from getPermissionData.
        if (PermissionUtils.getInstance().getPermissionView("LmsCourse_View")) {
            if (PermissionUtils.getInstance().getPermissionData("LmsCourse_View") != null) {
                list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.yuansuoketang),
                        PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getFunctionItemName(), 13));
            }
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_LiveClass")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhibopeixun),
                    "直播培训", 4));
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_Training")) {
            list2.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.daaizhiku),
                    context.getResources().getString(R.string.daaipeixun), 2));
        }

        // Statistics items go into list4. Their codes are not ascending; display order is the
        // order of these blocks.
        if (PermissionUtils.getInstance().getPermissionView("JT_AttendanceStatistics")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.youerkaoqintongji),
                    context.getResources().getString(R.string.kaoqintongji), 3));
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_AssessStastics")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.xunjiantongji),
                    context.getResources().getString(R.string.xunjiantongji), 1));
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_Lnspect")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.chenwujiantongji),
                    context.getResources().getString(R.string.chenwujiantongji), 5));
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_StaffAttendance")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhigongkaoqintongji),
                    context.getResources().getString(R.string.yuangongchuqintongji), 6));
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_LiveAudience")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.zhiborenyuantongji),
                    context.getResources().getString(R.string.zhibotongji), 7));
        }

        if (PermissionUtils.getInstance().getPermissionView("JT_DailyFee")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.richangshoufeitongji),
                    context.getResources().getString(R.string.rishoufeitongji), 8));
        }
        if (PermissionUtils.getInstance().getPermissionView("JT_ChargeStatistics")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.richangshoufeitongji),
                    "收费统计", 11));
        }
        if (PermissionUtils.getInstance().getPermissionView("JT_VideoConference")) {
            list4.add(new HomeAnsDTO(ContextCompat.getDrawable(context, R.drawable.daaizhiku),
                    "视频会议", 14));
        }

        // The type-0 entry is prepared here but added only in the merged branch.
        newHomeAnsDTO1.setAnType(0);
        newHomeAnsDTO1.setList(list1);

        newHomeAnsDTO2.setAnType(2);
        newHomeAnsDTO2.setIconD(ContextCompat.getDrawable(context, R.drawable.tongjifenxi));
        newHomeAnsDTO2.setIconName("集团功能");
        newHomeAnsDTO2.setList(list2);

        // Both group sections use type 2, the same icon and the same name, so they differ only in
        // their items.
        newHomeAnsDTO4.setAnType(2);
        newHomeAnsDTO4.setIconD(ContextCompat.getDrawable(context, R.drawable.tongjifenxi));
        newHomeAnsDTO4.setIconName("集团功能");
        newHomeAnsDTO4.setList(list4);


        // Separate sections: each non-empty list is added, functions before statistics. With no
        // matching permissions the result is empty.
        if (isHaveType) {
            if (list2.size() != 0) {
                list.add(newHomeAnsDTO2);
            }

            if (list4.size() != 0) {
                list.add(newHomeAnsDTO4);
            }
        } else {
            // Merged layout: all function items, then all statistics items. Unlike the teacher
            // builder, there is no cap on the count.
            NewHomeAnsDTO newHomeAnsDTO = new NewHomeAnsDTO();
            List<HomeAnsDTO> list222 = new ArrayList<>();
            newHomeAnsDTO.setList(list222);
            if (list2.size() != 0) {
                newHomeAnsDTO.getList().addAll(newHomeAnsDTO2.getList());
            }
            if (list4.size() != 0) {
                newHomeAnsDTO.getList().addAll(newHomeAnsDTO4.getList());
            }
            // As on the teacher side, this branch always returns two entries: the empty type-0
            // entry, then the merged section, even when that section has no items.
            list.add(newHomeAnsDTO1);

            // The merged section takes the staff name and the tese icon, not the group name and
            // statistics icon used above.
            newHomeAnsDTO.setAnType(2);
            newHomeAnsDTO.setIconD(ContextCompat.getDrawable(context, R.drawable.tese));
            newHomeAnsDTO.setIconName("员工功能");
            list.add(newHomeAnsDTO);
        }

        // Logs the number of sections in the result, not the number of items.
        Log.d("list---", "走这里:size:" + list.size());
        return list;
    }

    /**
     *
     * 操作 集团端item 根据点击的位置
     */
    public void startgroupActivity(Activity mContext, int mPosition) {
        // Starts the activity for a group-side code produced by addAnGroup. Codes outside 0 to 14
        // fall through to default and start nothing.
        switch (mPosition) {
            case 0://消息
                mContext.startActivity(new Intent(mContext, NotificationMessageActivity.class));
                break;
            case 1://巡检统计
                // Cases 1, 2, 3, 5, 6, 7 and 8 read their titles through the context field, so
                // addAnGroup must have run on this instance first. Most group statistics are web
                // pages whose Connector format string is filled with the kindergarten id.
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.XJKPGROUPSTATISTICS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.xunjiantongji)));
                break;
            case 2://待办培训
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.KNOWLEDGELIST,
                                UserInfoUtils.getInstance().getUserID()))
                        .putExtra("TITLE", context.getResources().getString(R.string.daaipeixun)));
                break;
            case 3://考勤统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.GROUPATTENDANCESTATISTICS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.kaoqintongji)));
                break;
            case 4://直播培训
                mContext.startActivity(new Intent(mContext, VideoStreamingLiveListTypeActivity.class));
                break;
            case 5://晨午检统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.EXAMINATIONSTATISTICSFORGROUP,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.chenwujiantongji)));
                break;
            case 6://员工考勤统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.EMPLOYEEATTEDANCESTATISTICSFORGROUP,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.yuangongchuqintongji)));
                break;
            case 7://直播统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.LIVECLASSAUDIENCESTATISTICS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.zhibotongji)));
                break;
            case 8://日收费统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.DAILYCHARGESUMMARYFORGROUP,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", context.getResources().getString(R.string.rishoufeitongji)));
                break;
            case 9://园所视频
                // Group code 9 opens the same class video list that teacher code 7 opens.
                mContext.startActivity(new Intent(mContext, ClassVideoListActivity.class));
                break;
            case 10://巡检考评
                mContext.startActivity(new Intent(mContext, LkxjMainActivity.class));
                break;
            case 11://收费统计
                mContext.startActivity(new Intent(mContext, FunctionWebViewActivity.class)
                        .putExtra("URL", String.format(Connector.CHARGESTATISTICS,
                                UserInfoUtils.getInstance().getUserKgId()))
                        .putExtra("TITLE", "收费统计"));
                break;
            case 12://视频会议
                mContext.startActivity(new Intent(mContext, VideoMeetingEntranceActivity.class));
                break;
            case 13://微课
                // Builds the URL the same way as teacher case 30. It is reachable only through the
                // item addAnGroup adds when the permission data was present.
                String urlMK = PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getUrl();
                urlMK = urlMK.replace("[UserId]", UserInfoUtils.getInstance().getUserID() + "");
                urlMK = urlMK.replace("[Username]", DemoApplication.getInstance().getUserName());
                Intent intentMK = new Intent(mContext, FunctionWebViewActivity.class);
                intentMK.putExtra("URL", urlMK);
                intentMK.putExtra("IF_INTRODUCE", 1);
                intentMK.putExtra("TITLE", PermissionUtils.getInstance().getPermissionData("LmsCourse_View").getFunctionItemName());
                mContext.startActivity(intentMK);
                break;
            case 14:
                mContext.startActivity(new Intent(mContext, VideoMeetingActivity.class));
                break;
            default:
                break;
        }
    }




    /**
     * Sends a GET to Connector.URL with HomeAnsDTO as the response class and turns the three
     * request callbacks into the two listener methods.
     */
    public void anHttp(final OnButtonListener listener) {
        LK_OkHttpUtil.getOkHttpUtil().get(Connector.URL, HomeAnsDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int id) {
                HomeAnsDTO an = (HomeAnsDTO) result;
                // Success means the status field equals the exact string ok. Any other status
                // passes the response description to onError instead.
                if (an.getStatus().equals("ok")) {
                    listener.onSuccess();
                } else {
                    listener.onError(an.getDescription().toString());
                }
            }

            @Override
            public void onError(int id, Exception e) {
                // The message carries the id from the callback, not the exception text.
                listener.onError("错误提示：" + id);
            }

            @Override
            public void onFailure(IOException e) {
                // I/O failures get a fixed network-error message, and the exception itself is not
                // passed on.
                listener.onError("网络错误");
            }
        });
    }

    /**
     * Callback for anHttp; each request callback above ends in exactly one of these two methods.
     */
    public interface OnButtonListener {
        /**
         * Receives a readable message: the server description, an id-based error text or the
         * network-error text.
         */
        void onError(String error);

        /**
         * Called only when the response status equals ok.
         */
        void onSuccess();
    }
}
