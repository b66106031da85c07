/*
 * Central table of server endpoint addresses, held as public static mutable strings. Each one
 * joins a base address copied from DemoApplication with a path and often a query template. URL
 * serves most pages, and URLS serves the .ashx web services. The %1$s-style slots are positional
 * java.util.Formatter specifiers, filled by index. The class initializer builds every value once,
 * in declaration order, and upUrl rebuilds most of them from the current URL and URLS fields, so
 * switching servers means assigning those two fields first and then calling upUrl. Several bus
 * endpoints also embed a time value that is captured at the moment the string is built.
 */
package cn.com.valnevik.appui.jyhd.http;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;

/**
 * Has no instance state: every member is static, so all callers share one set of strings and any
 * reassignment is seen app-wide.
 */
public class Connector {
	/**
	 * Copied from DemoApplication.URL when this class is first initialized. A later change to
	 * DemoApplication.URL is not seen here unless this field is reassigned, and upUrl reads this
	 * field, not DemoApplication.
	 */
	public static String URL = DemoApplication.URL;
	/**
	 * Base for the .ashx web services: API_URL, CJ_URL and GETCONFERENCELISTFORUSER are built from
	 * it, and every other path is built from URL.
	 */
	public static String URLS = DemoApplication.URLS;
	/**
	 * Copied from DemoApplication at load. upUrl does not reassign IMGURL or IMGURLS, so they
	 * change only by direct assignment.
	 */
	public static String IMGURL = DemoApplication.IMGURL;
	public static String IMGURLS = DemoApplication.IMGURLS;
	/**
	 * Built once from URL during class initialization. upUrl does not rebuild it, so it keeps the
	 * base in effect at load time unless it is reassigned directly.
	 */
	public static String RegisterHuanXin = URL + "/Weixin/RegisterHuanXin";// 注册环信

	/**
	 * Private prefix ending in '?', so the bus endpoints append "Option=..." straight after it.
	 * With URLS equal to B, this is B + "/WebServices/MobileAttendanceService.ashx?". Static
	 * initializers run in textual order, so this must stay below URLS; otherwise it would read
	 * null and the string would start with "null".
	 */
	private static String API_URL = URLS
			+ "/WebServices/MobileAttendanceService.ashx?";// 校车工作人员接口
	/**
	 * Same scheme as API_URL for the medical-records service. Being private, it is read only by
	 * the three CJ_URL-based fields and by upUrl.
	 */
	private static String CJ_URL = URLS
			+ "/WebServices/MedicalRecordsService.ashx?";// 体检系统

	/************************************ 正式 ***************************************/
	public static String LOGIN = URL + "/Weixin/AppLogon";
	/**
	 * Ends with '=' and has no format slot, so the isFirst value must be appended after it.
	 * CLASSATTENDANCE, XIAOCHEBANCI, JIAZHANGZHIFUFANGSHI and GETLIVECLASSCATEGORYLIST end the
	 * same way.
	 */
	public static String AUTOLOGON = URL + "/Weixin/MobileAutoLogon?isFirst=";
	public static String PUSHMESSAGE = URL + "/Weixin/AppPushMessage";
	public static String VIDEOINDEX = URL + "/Weixin/VideoIndexMobile";
	public static String CHILDATTENDANCE = URL + "/Weixin/ChildAttendance";
	public static String CLASSATTENDANCE = URL
			+ "/Weixin/AttendanceRegisterList?classId=";
	public static String KINDERATTENDANCE = URL + "/Weixin/KinderAttendance";
	/**
	 * The attendanceType value is fixed inside the string. MYATTENDANCE targets the same
	 * EmployeeAttendanceMobile path with username and datetime slots instead.
	 */
	public static String ATTENDANCEINDEX = URL
			+ "/Weixin/EmployeeAttendanceMobile?attendanceType=1";
	/**
	 * Three positional slots: String.format(CHILDPIC, u, t, c) yields URL +
	 * "/Weixin/ChildPicMobile?username=u&albumtag=t&childid=c". %s inserts each argument's text as
	 * is, so any query escaping has to be done before formatting.
	 */
	public static String CHILDPIC = URL
			+ "/Weixin/ChildPicMobile?username=%1$s&albumtag=%2$s&childid=%3$s";
	/**
	 * Four slots; the fourth fills getImages, after the same username and albumtag order as
	 * CHILDPIC.
	 */
	public static String TEACHERPIC = URL
			+ "/Weixin/TeacherPicMobile?username=%1$s&albumtag=%2$s&classId=%3$s&getImages=%4$s";
	public static String GROUPUPHISTORY = URL + "/Weixin/GroupUpHistory";
	/**
	 * Username comes first and childid second, the same order MYINFORMATION uses.
	 */
	public static String CONTACTLIST = URL
			+ "/Weixin/GetContactList?Username=%1$s&childid=%2$s";
	public static String ADDCOMMONIMGUPLOADINFO = URL
			+ "/Weixin/AddCommonImgUploadInfo";
	public static String CHANGEPASSWORD = URL + "/Weixin/ChangePassword";
	/******************** 我 ***************************************/
	public static String MYINFORMATION = URL
			+ "/Weixin/GetUserInfo?username=%1$s&childid=%2$s";
	public static String MODIFYMYINFORMATION = URL + "/Weixin/ChangeChildInfo";
	/**
	 * A bare path with no query; whatever identifies the record is not part of this string.
	 */
	public static String MODIFYPARENTINFORMATION = URL
			+ "/Weixin/ChangeUserInfo";
	/**
	 * An absolute address independent of URL, so switching the base leaves it unchanged. upUrl
	 * reassigns the identical literal.
	 */
	public static String LEXUELEYUAN = "http://www.study-portal.example/home/Study";

	public static String SYLLABUS = URL
			+ "/Weixin/ChildCourseArrageMobile?username=%1$s&childId=%2$s&classId=%3$s";
	public static String RECIPE = URL
			+ "/Weixin/RecipesMobile?username=%1$s&childId=%2$s";
	public static String NEWRECIPE = URL
			+ "/weixin/RecipesMobileNew?username=%1$s&childId=%2$s";
	/**
	 * Keyed by kindergarten id alone, unlike RECIPE and NEWRECIPE, which take username then
	 * childId.
	 */
	public static String NEWRECIPELIST = URL + "/weixin/RecipesList?kgId=%1$s";
	public static String NEWRECIPEADD = URL + "/weixin/RcipesAdd";
	public static String NEWRECIPEUPDATE = URL + "/weixin/RcipesUpdate";

	/**
	 * weekMenuId is the first slot and kgId the second; swapping the format arguments would send
	 * each value under the other name.
	 */
	public static String NEWRECIPEXX = URL
			+ "/weixin/RecipesMobileView?weekMenuId=%1$s&kgId=%2$s";

	public static String INFANTINFORMATION = URL
			+ "/weixin/ChildInfoList?username=%1$s&classId=%2$s";

	public static String EVALUATEREPORT = URL
			+ "/Weixin/KinderBehaviorReport?username=%1$s&checkDate=%2$s";

	/**
	 * CHILDREPOR, STAFFREPORT and MYATTENDANCE all take username first and datetime second.
	 */
	public static String CHILDREPOR = URL
			+ "/Weixin/KinderAttendanceMobile?username=%1$s&datetime=%2$s";
	public static String STAFFREPORT = URL
			+ "/Weixin/WorkerAttendanceMobile?username=%1$s&datetime=%2$s";
	public static String MYATTENDANCE = URL
			+ "/Weixin/EmployeeAttendanceMobile?username=%1$s&datetime=%2$s";
	public static String TEACHEREVALUATE = URL
			+ "/Weixin/ClassChildBcIndexMobile?username=%1$s&classId=%2$s&newdate=%3$s";
	/**
	 * Same path as TJBEHAVIORCOMMENT. This variant carries four query slots, and TJBEHAVIORCOMMENT
	 * is the bare path, so the two differ only by the query string.
	 */
	public static String TEACHEREVALUATE2 = URL
			+ "/Weixin/BehaviorCommentMobile?username=%1$s&child=%2$s&newdate=%3$s&type=%4$s";// 教师评价查看
	public static String TJBEHAVIORCOMMENT = URL
			+ "/Weixin/BehaviorCommentMobile";// 教师评价添加

	/**
	 * The day and month variants below take the same three arguments in the same order: username,
	 * childId, saDate.
	 */
	public static String PATRIARCHDAYATTENDANCE = URL
			+ "/Weixin/ChildAttendanceMobile?username=%1$s&childId=%2$s&saDate=%3$s";// 家长日点名
	public static String PATRIARCHMONTHATTENDANCE = URL
			+ "/Weixin/ChildMonthAttendance?username=%1$s&childId=%2$s&saDate=%3$s";// 家长月点名
	/**
	 * Keyed by classId instead of childId; otherwise the same slot order as the parent variants
	 * above.
	 */
	public static String TEACHERMONTHATTENDANCE = URL
			+ "/Weixin/AttendanceRegisterListMobile?username=%1$s&classId=%2$s&saDate=%3$s";// 班主任月点名
	public static String TEACHERMONTHATTENDANCES = URL
			+ "/Weixin/AttendanceClickSignMobile";// 班主任一次考勤
	/**
	 * A bare path with no query template, like TEACHERMONTHATTENDANCES and LEAVESTATE.
	 */
	public static String ONEATTENDANCE = URL + "/Weixin/BatchRollCalls";// 批量考勤
	public static String LEAVE = URL
			+ "/Weixin/AskForLeaveListMobile?username=%1$s&classId=%2$s&saDate=%3$s";// 请假列表

	public static String LEAVESTATE = URL + "/Weixin/ChangeAskForLeaveStateMobile";// 审核请假

	/**
	 * The first slot takes startRowIndex and the second the receiver id.
	 * BIZMESSAGELISTBYRECEIVERSENT keeps the same order with a sender id.
	 */
	public static String BIZMESSAGELISTBYRECEIVER = URL
			+ "/weixin/GetBizMessageListByReceiverNew?startRowIndex=%1$s&receiverId=%2$s";

	public static String BIZMESSAGELISTBYRECEIVERSENT = URL
			+ "/weixin/GetBizMessageListBySenderNew?startRowIndex=%1$s&senderId=%2$s";

	/**
	 * A single slot holding the message id.
	 */
	public static String BIZMESSAGELISTBYRECEIVERMINGXI = URL
			+ "/weixin/GetBizMessageListBySenderReceipt?msgId=%1$s";

	/**
	 * Built from API_URL, so it starts directly with Option= after the inherited '?'. The Id value
	 * must be appended after the trailing '='.
	 */
	public static String XIAOCHEBANCI = API_URL + "Option=GetBusScheduleListByOrgId&Id=";// 校车班次
	public static String XIAOCHEZHANDIAN = API_URL + "Option=GetStationInfo&Id=%1$s&shuttleType=%2$s&lineId=%3$s";// 校车站点
	/**
	 * SystemUtils.getInstance().time() is called once when this string is built, and its result is
	 * fixed into the datetime parameter. It stays the same for every later use until upUrl
	 * rebuilds the field. XIAOCHEDAOZHANJILU and JZYOUERJILU do the same.
	 */
	public static String XIAOCHECHENGZUOJILU = API_URL + "Option=GetBusOrderDetails&busScheduleId=%1$s&kgId=%2$s&datetime="+SystemUtils.getInstance().time();// 校车乘座记录
	public static String JZXIAOCHEBANCI = API_URL + "Option=GetBusScheduleByChildId&childId=%1$s&shuttleType=%2$s";// 具体幼儿所在校车班次
	public static String XIAOCHEDAOZHANJILU = API_URL + "Option=GetBusStorpRecord&Id=%1$s&busScheduleId=%2$s&datetime=" + SystemUtils.getInstance().time();// 校车达站记录
	/**
	 * Three slots; note BusScheduleId here is capitalized, while the other bus templates write
	 * busScheduleId.
	 */
	public static String XIAOCHEZHANDIANYOUER = API_URL + "Option=GetChildsByBusScheduleId&Id=%1$s&BusScheduleId=%2$s&shuttleType=%3$s";// 校车站点幼儿
	public static String YUANZHUANGXIAOCHETONGJI = API_URL + "Option=GetBusScheduleStatistics&Id=%1$s&checkDate=%2$s";// 园长校车统计
	/**
	 * Seven slots, filled in the order busOrderId, childId, stationNum, takeTime, status, orgId,
	 * takeType. A format call with fewer arguments throws MissingFormatArgumentException.
	 */
	public static String XIAOCHESHUAKA = API_URL + "Option=GetChildsSwipeCardRecord&busOrderId=%1$s&childId=%2$s&stationNum=%3$s&takeTime=%4$s&status=%5$s&orgId=%6$s&takeType=%7$s";// 校车上下车刷卡
	public static String JZYOUERDAODAZHANDIAN = API_URL + "Option=GetFpRecordByChildId&Id=%1$s&childId=%2$s&busScheduleId=%3$s&shuttleType=%4$s";// 家长幼儿到达站点
	public static String JZYOUERFACHESHIJIAN = API_URL + "Option=QueryBusSchedule&Id=%1$s&busScheduleId=%2$s&shuttleType=%3$s&queryDate=%4$s";// 家长幼儿发车时间
	/**
	 * Like XIAOCHECHENGZUOJILU, the time is fixed at build time, here under selecTime, after the
	 * two format slots.
	 */
	public static String JZYOUERJILU = API_URL + "Option=GetBusRecordByChild&childId=%1$s&busScheduleId=%2$s&selecTime="+SystemUtils.getInstance().time();// 家长幼儿记录

	/**
	 * CJ_URL-based: with URLS equal to B, the result is B +
	 * "/WebServices/MedicalRecordsService.ashx?Option=GetCheckStatistics&KgId=%1$s&checkTime=%2$s".
	 */
	public static String YUANZHANGCHENJIANTONGJI = CJ_URL
			+ "Option=GetCheckStatistics&KgId=%1$s&checkTime=%2$s";// 园长体检统计
	/**
	 * Four slots in the order healthCheckType, statisticalType, checkTime, kgId; kgId comes last
	 * here but first in the other two CJ_URL templates.
	 */
	public static String YUANZHANGCHENJIANTONGJIXIANGQING = CJ_URL
			+ "Option=GetExaminationlist&healthCheckType=%1$s&statisticalType=%2$s&checkTime=%3$s&kgId=%4$s";// 园长体检统计详情
	public static String JIAZHANGCHENJIANTONGJI = CJ_URL
			+ "Option=GetExaminationlistByChildId&kgId=%1$s&childId=%2$s&CheckTime=%3$s";// 家长统计详情

	public static String JIAZHANGJIAOFEIQINGDAN = URL
			+ "/weixin/ChildChargeBill?username=%1$s&PayState=%2$s";// 家长缴费清单
	/**
	 * Ends with username=, so the username is appended rather than formatted in.
	 */
	public static String JIAZHANGZHIFUFANGSHI = URL
			+ "/weixin/ChildPayAccountList?username=";// 支付方式
	public static String JIAZHANGTIJIAODINGDAN = URL
			+ "/weixin/ChildAccountPay";// 缴费提交订单
	public static String APPREADMESSAGE = URL + "/Weixin/AppReadMessage";// 家长信息阅读
	/**
	 * Declared apart from the other API_URL fields, but upUrl also rebuilds it after API_URL, so
	 * it follows the same base.
	 */
	public static String JZXIAOCHENEW = API_URL + "Option=GetBusOrderExpandByChildId&shuttleType=%1$s&kgId=%2$s&childId=%3$s";// 家长校车信息
	/**
	 * Eight slots in the order UserId, UserType, appType, appVer, phoneModel, osVer, checkVer,
	 * phonePushMsgId.
	 */
	public static String PERMISSION = URL
			+ "/Weixin/GetUserPermission?UserId=%1$s&UserType=%2$s&appType=%3$s&appVer=%4$s&phoneModel=%5$s&osVer=%6$s&checkVer=%7$s&phonePushMsgId=%8$s";// 权限

	public static String CREATEPHOTOALBUMS = URL + "/Weixin/CreateClassAlbum";// 创建相册
	public static String AVATARUP = URL
			+ "/Weixin/TeacherChangeHeadImage";

	/**
	 * Three slots: kgId, examDate, checkType. EXAMINATIONRECORDS inserts classId as the second
	 * slot, which moves examDate and checkType to the third and fourth.
	 */
	public static String EXAMINATIONSTATISTICS = URL
			+ "/Weixin/GetExaminationStatistics?kgId=%1$s&examDate=%2$s&checkType=%3$s";// 园长幼儿考勤

	public static String EXAMINATIONRECORDS = URL
			+ "/Weixin/GetExaminationRecords?kgId=%1$s&classId=%2$s&examDate=%3$s&checkType=%4$s";// 园长幼儿考勤全部

	public static String WORKERATTENDANCE = URL
			+ "/Weixin/GetWorkerAttendance?workerId=%1$s&attendanceDate=%2$s";// 园长员工考勤

	public static String XJKPSTAISTICS = URL + "/Weixin/XjkpStaistics?kgid=%1$s";// 学前考评统计

	public static String KINDERGARTENVIDEOLIST = URL
			+ "/Weixin/GetKindergartenVideoList?KgId=%1$s";// 园长视频

	public static String TEACHERVIDEOLIST = URL
			+ "/Weixin/GetTeacherVideoList?KgId=%1$s&UserId=%2$s";// 老师视频

	/**
	 * Four slots: kgId, classId, then rindex third and articleId fourth.
	 */
	public static String CMSHOMEWORKLIST = URL
			+ "/weixin/GetCmsHomeWorkList?kgId=%1$s&classId=%2$s&rindex=%3$s&articleId=%4$s";// 班级圈列表

	public static String APPADDCMSHOMEWORK = URL
			+ "/weixin/AppAddCmsHomeWork";// 添加班级圈

	public static String APPUPDATECMSHOMEWORK = URL
			+ "/weixin/AppUpdateCmsHomeWork";// 修改班级圈

	/**
	 * Shares the KnowledgeList path with KNOWLEDGELIST, which adds a fixed type parameter. Both
	 * use the MobileSite segment rather than Weixin.
	 */
	public static String AMUSEMENT = URL + "/MobileSite/KnowledgeList?userId=%1$s";

	// 本月食谱
	public static String RECIPESMONTHLIST = URL
			+ "/Weixin/RecipesMonthList?kgid=%1$s";

	public static String XJKPGROUPSTATISTICS = URL
			+ "/Weixin/XjkpGroupStatistics?groupId=%1$s";

	public static String KNOWLEDGELIST = URL
			+ "/MobileSite/KnowledgeList?userId=%1$s&type=daai";

	public static String GROUPATTENDANCESTATISTICS = URL
			+ "/Weixin/GroupAttendanceStatistics?GroupId=%1$s";

	/************************************** 消息中心保存 ******************************/
	public static String APPRECEIVEMESSAGE = URL
			+ "/Weixin/AppReceiveMessage";

	/** 消息中心批量已读 */
	public static String APPREADALLMESSAGE = URL + "/weixin/AppReadAllMessage";

	// 自定义表单 家长
	public static String BEHAVIORCOMMENTCUSTOMMOBILE = URL
			+ "/Weixin/BehaviorCommentCustomMobile?username=%1$s&child=%2$s&newdate=%3$s&type=%4$s";

	// 自定义表单 老师评价
	public static String BEHAVIORCOMMENTMOBILECUSTOM = URL
			+ "/Weixin/BehaviorCommentMobileCustom";

	// 家长直播课堂列表
	public static String APPGETLIVECLASSLIST = URL
			+ "/Weixin/AppGetLiveClassList?username=%1$s";

	// 家长直播的文件列表
	public static String GETATTACHMENTLIST = URL
			+ "/Weixin/GetAttachmentList?username=%1$s&LiveClassId=%2$s";

	// 家长直播照片列表
	public static String GETALBUMIMAGES = URL
			+ "/Weixin/GetAlbumImages?albumId=%1$s";

	// 一次访问
	public static String VISITLIVECLASS = URL
			+ "/Weixin/VisitLiveClass?username=%1$s&LiveClassId=%2$s";
	
	// 二次访问
	public static String VISITLIVECLASS2 = URL
			+ "/Weixin/VisitLiveClass2?userId=%1$s&liveClassId=%2$s&duration=%3$s";

	/**
	 * Declared here but rebuilt near the end of upUrl. Its place there does not matter, because it
	 * depends only on URL.
	 */
	public static String CHILDAPPLY = URL
			+ "/weixin/ChildApply?kgid=%1$s&username=%2$s";

	/********************************************** 集团金钥匙 接口 **************************************************************************/
	// 集团园长考勤统计
	public static String EXAMINATIONSTATISTICSFORGROUP = URL
			+ "/Weixin/ExaminationStatisticsForGroup?GroupId=%1$s";

	// 集团园长教师考勤统计
	public static String EMPLOYEEATTEDANCESTATISTICSFORGROUP = URL
			+ "/Weixin/EmployeeAttedanceStatisticsForGroup?GroupId=%1$s";

	// 集团受众统计
	public static String LIVECLASSAUDIENCESTATISTICS = URL
			+ "/Weixin/LiveClassAudienceStatistics?GroupId=%1$s";

	// 集团收费统计
	public static String DAILYCHARGESUMMARYFORGROUP = URL
			+ "/Weixin/DailyChargeSummaryForGroup?GroupId=%1$s";

	// 园务处 资讯
	public static String GARDENNEWS = URL + "/MobileSite/GardenNews?Kgid=%1$s";

	// 删除 班级相册
	public static String DELETECLASSALBUMBYID = URL
			+ "/Weixin/DeleteClassAlbumById?AlbumId=%1$s";

	// 删除班级照片
	public static String DELETECLASSIMAGEBYID = URL
			+ "/Weixin/DeleteClassImageById?WebImageId=%1$s";

	// 相册访问
	public static String NEWGETALBUMIMAGES = URL
			+ "/Weixin/GetAlbumImages?albumId=%1$s&isNew=%2$s";

	// 教师获取活动
	public static String GETACTIVITYLIST = URL
			+ "/MobileApi/GetActivityList?username=%1$s&activityId=%2$s";// 教师/园长
																			// 老师获取班级活动
																			// 园长获取幼儿园活动

	// 教师获取活动考勤。
	public static String GETACTIVITYATTENDANCELIST = URL
			+ "/MobileApi/GetActivityAttendanceList?username=%1$s&classId=%2$s&activityId=%3$s&saDate=%4$s";// 教师获取活动

	/**
	 * ACTIVITYBATCHROLLCALLS and ACTIVITYATTENDANCE are bare MobileApi paths with no slots to
	 * fill.
	 */
	public static String ACTIVITYBATCHROLLCALLS = URL
			+ "/MobileApi/ActivityBatchRollCalls";

	public static String ACTIVITYATTENDANCE = URL
			+ "/MobileApi/ActivityAttendance";

	public static String GETGROUPVIDEOLIST = URL + "/Weixin/GetGroupVideoList?groupId=%1$s";// 集团视频

	public static String SAVECHILDINFO = URL + "/weixin/SaveChildInfo";

	/************************************************* 点播接口 **************************************************************/
	public static String GETLIVECLASSCATEGORYLIST = URL
			+ "/WeiXin/GetLiveClassCategoryList?userName=";// 点播，视频列表

	/**
	 * Three slots in the order userName, categoryId, liveClassId.
	 */
	public static String GETLIVECLASSLISTBYCATEGORYID = URL
			+ "/WeiXin/GetLiveClassListByCategoryId?userName=%1$s&categoryId=%2$s&liveClassId=%3$s";// 点播视频查看


	

	/**
	 * Two slots: KgId first, UserId second.
	 */
	public static String DOCFILELIST = URL + "/Weixin/DocFileList?KgId=%1$s&UserId=%2$s";// 文档列表
	
	
	/**
	 * Three slots in the order ClassId, KgId, QueryDate.
	 */
	public static String GETSCHOOLBUSATTENDANCELISTBYPARAM = URL
			+ "/Weixin/GetSchoolBusAttendanceListByParam?&ClassId=%1$s&KgId=%2$s&QueryDate=%3$s";// 获取所在班级的班车考勤信息列表
	
	/**
	 * CHANGESCHOOLBUSSTATE and RESETSCHOOLBUSSTATE are bare paths with no query template.
	 */
	public static String CHANGESCHOOLBUSSTATE = URL
			+ "/Weixin/ChangeSchoolBusState";// 修改校车考勤状态
	
	public static String RESETSCHOOLBUSSTATE = URL
			+ "/Weixin/ResetSchoolBusState";// 重置校车考勤状态
	
	public static String CHARGESTATISTICS = URL
			+ "/weixin/ChargeStatistics?orgid=%1$s";// 收费管理

	
	/**
	 * Six slots: kgId, userId, pageType, then relation1 to relation3 in order.
	 */
	public static String PAGEVISIT = URL
			+ "/weixin/PageVisit?kgId=%1$s&userId=%2$s&pageType=%3$s&relation1=%4$s&relation2=%5$s&relation3=%6$s";// 访问统计
	
	public static String GETLINKUSERS = URL
			+ "/MobileApi/GetLinkUsers?userid=%1$s";// 添加孩子时获取孩子关系列表
	

    /**
     * A single slot holding the recipes id.
     */
    public static String SHOWRECIPESTABLE = URL
            + "/Weixin/ShowRecipesTable?recipesID=%1$s";// 根据ID查询自定义form字段
    
    public static String SCHOOLBUSATTENDANCESTATISTICS = URL
            + "/weixin/SchoolBusAttendanceStatistics?orgId=%1$s";// 获取班车考勤表
    
    public static String APPSENDCHATMESSAGE = URL
            + "/weixin/AppSendChatMessage";// 老师给家长发送消息
    
    /**
     * Built from URLS, not URL, and goes straight to Teaching.ashx rather than through API_URL or
     * CJ_URL; upUrl rebuilds it the same way.
     */
    public static String GETCONFERENCELISTFORUSER = URLS
            + "/WebServices/Teaching.ashx?Option=GetConferenceListForUser&OrgId=%1$s&UserId=%2$s&AppType=%3$s";// 园长老师获取主题研讨列表
    
    /**
     * Three slots: cameraId, userType, userId.
     */
    public static String GETVIDEOINFO = URL
            + "/Weixin/GetVideoInfo?cameraId=%1$s&userType=%2$s&userId=%3$s";// 通过监控ID获取监控信息
	
	/**
	 * Four slots in the order KgId, ClassId, QueryDate, APM. The trailing comment lists ClassId
	 * first, but the format order follows the query string.
	 */
	public static String GETCHILDRENATTENDANCEBYSCHOOLBUS = URL
			+ "/Weixin/GetChildrenAttendanceBySchoolBus?KgId=%1$s&ClassId=%2$s&QueryDate=%3$s&APM=%4$s"; //ClassId@KgId@QueryDate@APM 获取校车孩子考勤情况
	
	public static String CHANGESCHOOLBUSSTATEBYCHILDID = URL
			+ "/Weixin/ChangeSchoolBusStateByChildId"; //保存予登车考勤

	/**
	 * Rebuilds the endpoint strings from the current values of this class's URL and URLS fields;
	 * it does not reread DemoApplication. To point at a new server, assign Connector.URL and
	 * Connector.URLS first, then call this. RegisterHuanXin, IMGURL and IMGURLS are not reassigned
	 * here.
	 */
	public static void upUrl() {

		// Must run before the bus and medical fields further down, which concatenate API_URL and
		// CJ_URL. Moving these two assignments later would rebuild those fields on the old
		// prefixes.
		API_URL = URLS
				+ "/WebServices/MobileAttendanceService.ashx?";// 校车工作人员接口
		CJ_URL = URLS
				+ "/WebServices/MedicalRecordsService.ashx?";// 体检系统

		// Each assignment repeats the path of its field initializer. A path changed in one place
		// must also be changed in the other, or the value will switch when upUrl runs.
		LOGIN = URL + "/Weixin/AppLogon";
		AUTOLOGON = URL + "/Weixin/MobileAutoLogon?isFirst=";
		PUSHMESSAGE = URL + "/Weixin/AppPushMessage";
		VIDEOINDEX = URL + "/Weixin/VideoIndexMobile";
		CHILDATTENDANCE = URL + "/Weixin/ChildAttendance";
		CLASSATTENDANCE = URL
				+ "/Weixin/AttendanceRegisterList?classId=";
		KINDERATTENDANCE = URL + "/Weixin/KinderAttendance";

		ATTENDANCEINDEX = URL
				+ "/Weixin/EmployeeAttendanceMobile?attendanceType=1";
		CHILDPIC = URL
				+ "/Weixin/ChildPicMobile?username=%1$s&albumtag=%2$s&childid=%3$s";
		TEACHERPIC = URL
				+ "/Weixin/TeacherPicMobile?username=%1$s&albumtag=%2$s&classId=%3$s&getImages=%4$s";
		GROUPUPHISTORY = URL + "/Weixin/GroupUpHistory";
		CONTACTLIST = URL
				+ "/Weixin/GetContactList?Username=%1$s&childid=%2$s";
		ADDCOMMONIMGUPLOADINFO = URL
				+ "/Weixin/AddCommonImgUploadInfo";
		CHANGEPASSWORD = URL + "/Weixin/ChangePassword";

		/******************** 我 ***************************************/
		MYINFORMATION = URL
				+ "/Weixin/GetUserInfo?username=%1$s&childid=%2$s";
		MODIFYMYINFORMATION = URL + "/Weixin/ChangeChildInfo";
		MODIFYPARENTINFORMATION = URL + "/Weixin/ChangeUserInfo";
		// Reassigns the same absolute literal; it does not depend on URL.
		LEXUELEYUAN = "http://www.study-portal.example/home/Study";

		SYLLABUS = URL
				+ "/Weixin/ChildCourseArrageMobile?username=%1$s&childId=%2$s&classId=%3$s";
		RECIPE = URL + "/Weixin/RecipesMobile?username=%1$s&childId=%2$s";

		NEWRECIPE = URL
				+ "/weixin/RecipesMobileNew?username=%1$s&childId=%2$s";
		NEWRECIPELIST = URL + "/weixin/RecipesList?kgId=%1$s";
		NEWRECIPEADD = URL + "/weixin/RcipesAdd";
		NEWRECIPEUPDATE = URL + "/weixin/RcipesUpdate";

		NEWRECIPEXX = URL
				+ "/weixin/RecipesMobileView?weekMenuId=%1$s&kgId=%2$s";

		INFANTINFORMATION = URL
				+ "/weixin/ChildInfoList?username=%1$s&classId=%2$s";

		EVALUATEREPORT = URL
				+ "/Weixin/KinderBehaviorReport?username=%1$s&checkDate=%2$s";

		CHILDREPOR = URL
				+ "/Weixin/KinderAttendanceMobile?username=%1$s&datetime=%2$s";
		STAFFREPORT = URL
				+ "/Weixin/WorkerAttendanceMobile?username=%1$s&datetime=%2$s";
		MYATTENDANCE = URL
				+ "/Weixin/EmployeeAttendanceMobile?username=%1$s&datetime=%2$s";
		TEACHEREVALUATE = URL
				+ "/Weixin/ClassChildBcIndexMobile?username=%1$s&classId=%2$s&newdate=%3$s";
		TEACHEREVALUATE2 = URL
				+ "/Weixin/BehaviorCommentMobile?username=%1$s&child=%2$s&newdate=%3$s&type=%4$s";// 教师评价查看
		TJBEHAVIORCOMMENT = URL + "/Weixin/BehaviorCommentMobile";// 教师评价添加

		PATRIARCHDAYATTENDANCE = URL
				+ "/Weixin/ChildAttendanceMobile?username=%1$s&childId=%2$s&saDate=%3$s";// 家长日点名
		PATRIARCHMONTHATTENDANCE = URL
				+ "/Weixin/ChildMonthAttendance?username=%1$s&childId=%2$s&saDate=%3$s";// 家长月点名
		TEACHERMONTHATTENDANCE = URL
				+ "/Weixin/AttendanceRegisterListMobile?username=%1$s&classId=%2$s&saDate=%3$s";// 班主任月点名
		TEACHERMONTHATTENDANCES = URL
				+ "/Weixin/AttendanceClickSignMobile";// 班主任一次考勤
		ONEATTENDANCE = URL + "/Weixin/BatchRollCalls";// 批量考勤
		LEAVE = URL
				+ "/Weixin/AskForLeaveListMobile?username=%1$s&classId=%2$s&saDate=%3$s";// 请假列表

		LEAVESTATE = URL + "/Weixin/ChangeAskForLeaveStateMobile";// 审核请假

		BIZMESSAGELISTBYRECEIVER = URL
				+ "/weixin/GetBizMessageListByReceiverNew?startRowIndex=%1$s&receiverId=%2$s";

		BIZMESSAGELISTBYRECEIVERSENT = URL
				+ "/weixin/GetBizMessageListBySenderNew?startRowIndex=%1$s&senderId=%2$s";

		BIZMESSAGELISTBYRECEIVERMINGXI = URL
				+ "/weixin/GetBizMessageListBySenderReceipt?msgId=%1$s";

		// From here to JZYOUERJILU, each value reads the API_URL rebuilt at the top of this
		// method.
		XIAOCHEBANCI = API_URL + "Option=GetBusScheduleListByOrgId&Id="; // 校车班次
		XIAOCHEZHANDIAN = API_URL
				+ "Option=GetStationInfo&Id=%1$s&shuttleType=%2$s&lineId=%3$s"; // 校车站点
		// time() is called again here, so each upUrl call refreshes the embedded time for the
		// three time-stamped bus fields. Between calls the value stays fixed.
		XIAOCHECHENGZUOJILU = API_URL
				+ "Option=GetBusOrderDetails&busScheduleId=%1$s&kgId=%2$s&datetime="+SystemUtils.getInstance().time(); // 校车乘座记录

		JZXIAOCHEBANCI = API_URL
				+ "Option=GetBusScheduleByChildId&childId=%1$s&shuttleType=%2$s"; // 具体幼儿所在校车班次
		XIAOCHEDAOZHANJILU = API_URL
				+ "Option=GetBusStorpRecord&Id=%1$s&busScheduleId=%2$s&datetime=" + SystemUtils.getInstance().time(); // 校车达站记录
		XIAOCHEZHANDIANYOUER = API_URL
				+ "Option=GetChildsByBusScheduleId&Id=%1$s&BusScheduleId=%2$s&shuttleType=%3$s"; // 校车站点幼儿
		YUANZHUANGXIAOCHETONGJI = API_URL
				+ "Option=GetBusScheduleStatistics&Id=%1$s&checkDate=%2$s";// 园长校车统计
		XIAOCHESHUAKA = API_URL
				+ "Option=GetChildsSwipeCardRecord&busOrderId=%1$s&childId=%2$s&stationNum=%3$s&takeTime=%4$s&status=%5$s&orgId=%6$s&takeType=%7$s";// 校车上下车刷卡
		JZYOUERDAODAZHANDIAN = API_URL
				+ "Option=GetFpRecordByChildId&Id=%1$s&childId=%2$s&busScheduleId=%3$s&shuttleType=%4$s";// 家长幼儿到达站点
		JZYOUERFACHESHIJIAN = API_URL
				+ "Option=QueryBusSchedule&Id=%1$s&busScheduleId=%2$s&shuttleType=%3$s&queryDate=%4$s";// 家长幼儿发车时间
		JZYOUERJILU = API_URL
				+ "Option=GetBusRecordByChild&childId=%1$s&busScheduleId=%2$s&selecTime="+SystemUtils.getInstance().time();// 家长幼儿记录

		// These three read the CJ_URL rebuilt at the top of this method.
		YUANZHANGCHENJIANTONGJI = CJ_URL
				+ "Option=GetCheckStatistics&KgId=%1$s&checkTime=%2$s";// 园长体检统计
		YUANZHANGCHENJIANTONGJIXIANGQING = CJ_URL
				+ "Option=GetExaminationlist&healthCheckType=%1$s&statisticalType=%2$s&checkTime=%3$s&kgId=%4$s";// 园长体检统计详情
		JIAZHANGCHENJIANTONGJI = CJ_URL
				+ "Option=GetExaminationlistByChildId&kgId=%1$s&childId=%2$s&CheckTime=%3$s";// 家长统计详情

		JIAZHANGJIAOFEIQINGDAN = URL
				+ "/weixin/ChildChargeBill?username=%1$s&PayState=%2$s";// 家长缴费清单
		JIAZHANGZHIFUFANGSHI = URL
				+ "/weixin/ChildPayAccountList?username=";// 支付方式
		JIAZHANGTIJIAODINGDAN = URL
				+ "/weixin/ChildAccountPay";// 缴费提交订单
		APPREADMESSAGE = URL + "/Weixin/AppReadMessage";// 家长信息阅读
		// Rebuilt after the payment fields but still after API_URL, so it lands on the new service
		// base.
		JZXIAOCHENEW = API_URL + "Option=GetBusOrderExpandByChildId&shuttleType=%1$s&kgId=%2$s&childId=%3$s";// 家长校车信息

		PERMISSION = URL
				+ "/Weixin/GetUserPermission?UserId=%1$s&UserType=%2$s&appType=%3$s&appVer=%4$s&phoneModel=%5$s&osVer=%6$s&checkVer=%7$s&phonePushMsgId=%8$s";// 权限

		CREATEPHOTOALBUMS = URL + "/Weixin/CreateClassAlbum";// 创建相册
		AVATARUP = URL + "/Weixin/TeacherChangeHeadImage";

		EXAMINATIONSTATISTICS = URL
				+ "/Weixin/GetExaminationStatistics?kgId=%1$s&examDate=%2$s&checkType=%3$s";// 园长幼儿考勤

		EXAMINATIONRECORDS = URL
				+ "/Weixin/GetExaminationRecords?kgId=%1$s&classId=%2$s&examDate=%3$s&checkType=%4$s";// 园长幼儿考勤全部

		WORKERATTENDANCE = URL
				+ "/Weixin/GetWorkerAttendance?workerId=%1$s&attendanceDate=%2$s";

		XJKPSTAISTICS = URL + "/Weixin/XjkpStaistics?kgid=%1$s";// 学前考评统计

		KINDERGARTENVIDEOLIST = URL
				+ "/Weixin/GetKindergartenVideoList?KgId=%1$s";// 园长视频

		TEACHERVIDEOLIST = URL
				+ "/Weixin/GetTeacherVideoList?KgId=%1$s&UserId=%2$s";// 老师视频

		CMSHOMEWORKLIST = URL
				+ "/weixin/GetCmsHomeWorkList?kgId=%1$s&classId=%2$s&rindex=%3$s&articleId=%4$s";// 班级圈列表

		APPADDCMSHOMEWORK = URL
				+ "/weixin/AppAddCmsHomeWork";// 添加班级圈

		APPUPDATECMSHOMEWORK = URL
				+ "/weixin/AppUpdateCmsHomeWork";// 修改班级圈
		AMUSEMENT = URL + "/MobileSite/KnowledgeList?userId=%1$s";

		RECIPESMONTHLIST = URL
				+ "/Weixin/RecipesMonthList?kgid=%1$s";

		XJKPGROUPSTATISTICS = URL
				+ "/Weixin/XjkpGroupStatistics?groupId=%1$s";

		KNOWLEDGELIST = URL
				+ "/MobileSite/KnowledgeList?userId=%1$s&type=daai";

		GROUPATTENDANCESTATISTICS = URL
				+ "/Weixin/GroupAttendanceStatistics?GroupId=%1$s";

		/************************************** 消息中心保存 ******************************/
		APPRECEIVEMESSAGE = URL
				+ "/Weixin/AppReceiveMessage";

		/** 消息中心批量已读 */
		APPREADALLMESSAGE = URL + "/weixin/AppReadAllMessage";

		// 自定义表单 家长
		BEHAVIORCOMMENTCUSTOMMOBILE = URL
				+ "/Weixin/BehaviorCommentCustomMobile?username=%1$s&child=%2$s&newdate=%3$s&type=%4$s";

		// 自定义表单 老师评价
		BEHAVIORCOMMENTMOBILECUSTOM = URL
				+ "/Weixin/BehaviorCommentMobileCustom";

		// 家长直播课堂列表
		APPGETLIVECLASSLIST = URL
				+ "/Weixin/AppGetLiveClassList?username=%1$s";

		// 家长直播的文件列表
		GETATTACHMENTLIST = URL
				+ "/Weixin/GetAttachmentList?username=%1$s&LiveClassId=%2$s";

		// 家长直播照片列表
		GETALBUMIMAGES = URL
				+ "/Weixin/GetAlbumImages?albumId=%1$s";

		// 一次访问
		VISITLIVECLASS = URL
				+ "/Weixin/VisitLiveClass?username=%1$s&LiveClassId=%2$s";
		
		// 二次访问
		VISITLIVECLASS2 = URL
				+ "/Weixin/VisitLiveClass2?userId=%1$s&liveClassId=%2$s&duration=%3$s";


		/********************************************** 集团金钥匙 接口 **************************************************************************/
		// 集团园长考勤统计
		EXAMINATIONSTATISTICSFORGROUP = URL
				+ "/Weixin/ExaminationStatisticsForGroup?GroupId=%1$s";

		// 集团园长教师考勤统计
		EMPLOYEEATTEDANCESTATISTICSFORGROUP = URL
				+ "/Weixin/EmployeeAttedanceStatisticsForGroup?GroupId=%1$s";

		// 集团受众统计
		LIVECLASSAUDIENCESTATISTICS = URL
				+ "/Weixin/LiveClassAudienceStatistics?GroupId=%1$s";

		// 集团收费统计
		DAILYCHARGESUMMARYFORGROUP = URL
				+ "/Weixin/DailyChargeSummaryForGroup?GroupId=%1$s";

		// 园务处 资讯
		GARDENNEWS = URL + "/MobileSite/GardenNews?Kgid=%1$s";

		// 删除 班级相册
		DELETECLASSALBUMBYID = URL
				+ "/Weixin/DeleteClassAlbumById?AlbumId=%1$s";

		// 删除班级照片
		DELETECLASSIMAGEBYID = URL
				+ "/Weixin/DeleteClassImageById?WebImageId=%1$s";

		// 相册访问
		NEWGETALBUMIMAGES = URL
				+ "/Weixin/GetAlbumImages?albumId=%1$s&isNew=%2$s";

		// 教师获取活动
		GETACTIVITYLIST = URL
				+ "/MobileApi/GetActivityList?username=%1$s&activityId=%2$s";// 教师/园长
		// 老师获取班级活动
		// 园长获取幼儿园活动

		// 教师获取活动考勤。
		GETACTIVITYATTENDANCELIST = URL
				+ "/MobileApi/GetActivityAttendanceList?username=%1$s&classId=%2$s&activityId=%3$s&saDate=%4$s";// 教师获取活动

		// Bare MobileApi paths with no slots, rebuilt only to follow the new URL.
		ACTIVITYBATCHROLLCALLS = URL
				+ "/MobileApi/ActivityBatchRollCalls";

		ACTIVITYATTENDANCE = URL
				+ "/MobileApi/ActivityAttendance";

		GETGROUPVIDEOLIST = URL
				+ "/Weixin/GetGroupVideoList?groupId=%1$s";// 集团视频

		SAVECHILDINFO = URL + "/weixin/SaveChildInfo";
		/************************************************* 点播接口 **************************************************************/
		GETLIVECLASSCATEGORYLIST = URL
				+ "/WeiXin/GetLiveClassCategoryList?userName=";// 点播，视频列表

		GETLIVECLASSLISTBYCATEGORYID = URL
				+ "/WeiXin/GetLiveClassListByCategoryId?userName=%1$s&categoryId=%2$s&liveClassId=%3$s";// 点播视频查看
		


		DOCFILELIST = URL
				+ "/Weixin/DocFileList?KgId=%1$s&UserId=%2$s";// 文档列表
		
		GETSCHOOLBUSATTENDANCELISTBYPARAM = URL
				+ "/Weixin/GetSchoolBusAttendanceListByParam?&ClassId=%1$s&KgId=%2$s&QueryDate=%3$s";// 获取所在班级的班车考勤信息列表
		
		CHANGESCHOOLBUSSTATE = URL
				+ "/Weixin/ChangeSchoolBusState";// 修改校车考勤状态
		
		RESETSCHOOLBUSSTATE = URL
				+ "/Weixin/ResetSchoolBusState";// 重置校车考勤状态
		
		CHARGESTATISTICS = URL
				+ "/weixin/ChargeStatistics?orgid=%1$s";// 收费管理

		PAGEVISIT = URL
				+ "/weixin/PageVisit?kgId=%1$s&userId=%2$s&pageType=%3$s&relation1=%4$s&relation2=%5$s&relation3=%6$s";// 访问统计
		
		GETLINKUSERS = URL
				+ "/MobileApi/GetLinkUsers?userid=%1$s";// 添加孩子时获取孩子关系列表
		
	    SHOWRECIPESTABLE = URL
	            + "/Weixin/ShowRecipesTable?recipesID=%1$s";// 根据ID查询自定义form字段
	    
	     SCHOOLBUSATTENDANCESTATISTICS = URL
                 + "/weixin/SchoolBusAttendanceStatistics?orgId=%1$s";// 获取班车考勤表
	     
	     APPSENDCHATMESSAGE = URL
                 + "/weixin/AppSendChatMessage";// 老师给家长发送消息


	     // Uses URLS directly, matching its initializer.
	     GETCONFERENCELISTFORUSER = URLS
	                 + "/WebServices/Teaching.ashx?Option=GetConferenceListForUser&OrgId=%1$s&UserId=%2$s&AppType=%3$s";// 园长老师获取主题研讨列表
	     
	     // Rebuilt here rather than in declaration order; it reads only URL, so its placement has
	     // no effect.
	     CHILDAPPLY = URL
                 + "/weixin/ChildApply?kgid=%1$s&username=%2$s";// 报名服务
	     
	     GETVIDEOINFO = URL
                 + "/Weixin/GetVideoInfo?cameraId=%1$s&userType=%2$s&userId=%3$s";// 通过监控ID获取监控信息

	     // Same four-slot order as the initializer: KgId, ClassId, QueryDate, APM.
	     GETCHILDRENATTENDANCEBYSCHOOLBUS = URL
                 + "/Weixin/GetChildrenAttendanceBySchoolBus?KgId=%1$s&ClassId=%2$s&QueryDate=%3$s&APM=%4$s"; //ClassId@KgId@QueryDate@APM 获取校车孩子考勤情况

	     // Last field rebuilt. Any new endpoint added to the class also needs a matching
	     // assignment in this method so it follows a base change.
	     CHANGESCHOOLBUSSTATEBYCHILDID = URL
                 + "/Weixin/ChangeSchoolBusStateByChildId"; //保存予登车考勤
	}

}
