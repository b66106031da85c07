/*
 * Holds the service endpoint templates and shared keys for the dynamic feed module. Each URL
 * template adds an Option name and query parameters to BaseUrl. The positional %n$s placeholders
 * are filled by String.format in argument order. Two mutable statics, kgId and userId, hold
 * process-wide values, and every other member is a constant.
 */
package com.melroza.circledemo.utils;

import com.melroza.circledemo.MyApplication;

/**
 * BaseUrl is a non-final static, so each template below is concatenated only once, during class
 * initialization, from the value of MyApplication.CircleURL at that moment; reassigning BaseUrl
 * later leaves the templates unchanged.
 */
public class Base {
    /**
     * Each template ending in KgId=%n$s expects the KgId as its last positional argument, for
     * example DeleteDynamic takes (userId, dynamicId, KgId) as %1$s to %3$s; AddComment has no
     * placeholders at all.
     */
    public static int kgId = 0;
    //请求地址
    public static String BaseUrl = MyApplication.CircleURL + "/WebServices/DynamicService.ashx?Option=";
    //加载数据
    public static final String loadData = BaseUrl + "GetDynamicDatas&" +
            "userId=%1$s&minId=%2$s&maxId=%3$s&count=%4$s&KgId=%5$s";
    //根据动态id单独加载动态数据（用于点击通知详细信息时候用）
    public static final String loadSingleData = BaseUrl + "GetDynamicDatas&" +
            "userId=%1$s&minId=%2$s&maxId=%3$s&count=%4$s&flag=Single&KgId=%5$s";
    //发布动态接口
    public static final String PublishDynamic = BaseUrl + "AddDynamic&userId=%1$s&KgId=%2$s";
    //删除动态
    public static final String DeleteDynamic = BaseUrl + "DeleteDynamic&UserId=%1$s&DynamicId=%2$s&KgId=%3$s";
    //添加赞
    public static final String AddFavorite = BaseUrl + "AddFavorite&UserId=%1$s&DynamicId=%2$s&KgId=%3$s";
    //取消赞接口
    public static final String DeleteFavorite = BaseUrl + "DeleteFavorite&UserId=%1$s&DynamicId=%2$s&KgId=%3$s";
    //添加评论接口
    public static final String AddComment = BaseUrl + "AddComment";
    //删除评论接口
    public static final String DeleteComment = BaseUrl + "DeleteComment&UserId=%1$s&DynamicCommentId=%2$s&KgId=%3$s";
    //提示信息返回接口，点击赞/评论唯一一次完成的
    public static final String GetMessageNotification = BaseUrl +
            "GetMessageNotification&UserId=%1$s&LastAccessTime=%2$s&NowAccessTime=%3$s&PageIndex=%4$s&" +
            "PageSize=%5$s&flag=%6$s&KgId=%7$s";
    //最近用户有更新动态的总条数
    public static final String GetMessageNotificationTotalCount = BaseUrl +
            "GetMessageNotificationTotalCount&UserId=%1$s&KgId=%2$s";
    //根据动态Id获取单个的一条动态详细信息
    public static final String GetSingleDynamic = BaseUrl + "GetSingleDynamic&" +
            "DynamicId=%1$s&UserId=%2$s&KgId=%3$s";


    //请求码
    public static final int SUCCESS = 10000;
    //--------------------------------------------------------------
    public static int userId = 0;//保存的用户的id号
    /**
     * The key names from here down are plain string constants, and none of the URL templates above
     * refers to them.
     */
    public static final String USER_ID = "userId";
    //最后一次记录的访问动态的时间，和现在做差，然后对更新的数据进行提示
    public static final String Last_Access_Time = "lastAccessTime";
    public static final String DYNAMIC_ID = "DynamicId";
    //最后一次访问动态的时间
    public static final String Now_Access_Time = "NowAccessTime";
    //判断是不是我的个人空间页面
    public static final String ISMYHOMEPAGE = "isMyHomePage";
    //判断是不是通知中跳转来的页面，获取详细信息的时候
    public static final String NOTIFICATION = "notification";
    //KEY，判断是不是在只显示一个用户的数据，比如说他点击个人空间或者是提示消息时候查看个人数据的时候
    public static final String IF_SINGLE = "ifSingle";
}
