/*
 * A notification parsed from pushed or listed JSON. pushType decides how it is handled, and
 * message_content carries the payload. For live chat, that payload is itself JSON, which the chat
 * page parses again. uuid and messageState have setters for local bookkeeping.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

/**
 * 一条通知（通知列表里每项的 content 与推送的透传内容都是它的 JSON）。
 * pushType：0 通知，1 帐号在其他设备登录，2 直播聊天消息。
 */
public class NotificationDTO implements Serializable {

    private String title;
    /**
     * The name must stay with its underscore, since Gson binds it to the JSON key message_content.
     */
    private String message_content;
    private String time;
    /** 发件人 */
    private String addresser;
    /** 通知类型（显示用文字） */
    private String notifiactionType;
    private int pushType;
    /**
     * Can be set on the device through setUuid; it is 0 until set, unless the JSON carries it.
     */
    private int uuid;
    /** 本地状态：true 未读 */
    private boolean messageState;

    public String getTitle() {
        return title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public String getTime() {
        return time;
    }

    public String getAddresser() {
        return addresser;
    }

    public String getNotifiactionType() {
        return notifiactionType;
    }

    public int getPushType() {
        return pushType;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public boolean isMessageState() {
        return messageState;
    }

    public void setMessageState(boolean messageState) {
        this.messageState = messageState;
    }
}
