/*
 * Base response fields shared by most DTOs. Each kind of endpoint fills only its own pair, so
 * callers check status for one kind and Success for the other; fields the response does not carry
 * stay null or 0.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

/**
 * 通用回调（服务端应答的公共字段），大多数 DTO 继承它。
 * Gson 按字段名取值，大小写须与 JSON 一致："/Weixin" 接口回 status ("ok"/"no"/"error") 与
 * description；"/WebServices/*.ashx" 接口回 Success (10000 为成功) 与 Message。
 */
public class PostOkDTO implements Serializable {

    private String status;
    /** 有时是文字，有时是对象，调用方用 toString() 显示 */
    private Object description;
    /**
     * An int, so it is 0 when absent; only 10000 means success for the endpoints that use it.
     */
    private int Success;
    private String Message;
    /** 上传头像的回调：新头像地址（相对 IMGURL） */
    private String imageUrl;

    public String getStatus() {
        return status;
    }

    public Object getDescription() {
        return description;
    }

    public int getSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
