/*
 * Builds every inspection endpoint from one base: server root, service path and an Option query
 * naming the operation. Callers fill the numbered placeholders with String.format; for example
 * String.format(API_JIEGUOOBJECT, 3) ends the URL with checkConclusionId=3. API_TIJIAO has no
 * placeholders and takes its data as a multipart body.
 */
package cn.com.valnevik.appui.lkxj.okhttp;

import cn.com.valnevik.appui.jyhd.http.Connector;

/**
 * 巡检考评接口（管理后台 Connector.URLS 上的 XjkpService），%n$s 的位置按调用方 String.format 的参数顺序。
 */
public class HTTPURL {

    /**
     * Ends with Option=, so each constant only appends the operation name and its parameters.
     */
    private static final String XJKP = Connector.URLS + "/WebServices/XjkpService.ashx?Option=";

    /** 用户可做的检查分类：userId */
    public static final String API_NEW_TYPE = XJKP + "GetCheckClassification&userId=%1$s";
    /** 园所的检查对象（区域）：kgId */
    public static final String API_OBJECT_NEW_LIST = XJKP + "GetOrgDistrictList&kgId=%1$s";
    /** 列表选的对象可做的检查分类：checkObjectCategory, kgId, userId */
    public static final String API_NEW_NO_BRUSH_CARD_TYPE = XJKP + "GetCheckClassificationByObject&checkObjectCategory=%1$s&kgId=%2$s&userId=%3$s";
    /** 扫码或刷卡的对象及其检查分类：二维码数字或卡号, userId, 1 二维码 / 2 卡号 */
    public static final String API_NEW_BRUSH_CARD_TYPE = XJKP + "GetCheckClassificationByCode&code=%1$s&userId=%2$s&codeType=%3$s";
    /** 检查类别的检查项：kgId, checkCategoryId */
    public static final String API_CREAC_TYPE = XJKP + "GetCheckItemList&kgId=%1$s&checkCategoryId=%2$s";
    /** 检查结论的选项：checkConclusionId */
    public static final String API_JIEGUOOBJECT = XJKP + "GetCheckConclusion&checkConclusionId=%1$s";
    /** 提交检查结果（multipart：kgid、jsonStr、photo0..n） */
    public static final String API_TIJIAO = XJKP + "SubmitCheckResult";
}
