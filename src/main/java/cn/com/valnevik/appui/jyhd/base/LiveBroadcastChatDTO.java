/*
 * One chat line. The chat page builds it when sending, or Gson parses it from pushed JSON.
 * sendState goes from 0 to 1 once the server accepts a sent message, and a pushed message is
 * always set to 1. An attachment list, when present, is passed to the host page.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * 直播聊天的一条消息。推送（pushType 2）的 message_content 是它的 JSON；
 * 带 LiveClassAttachment 时是直播课堂新的附件列表。
 */
public class LiveBroadcastChatDTO implements Serializable {

    /** 本地编号（LiveBroadcastChatAdapter.setAddData 给的） */
    private int id;
    /**
     * Display name of the sender; outgoing messages use the user's nickname.
     */
    private String username;
    private String content;
    /** 本地发送状态：0 发送中（灰色），1 已发出或收到的消息（黑色） */
    private int sendState;
    /**
     * Field name matches the JSON key exactly; it is null unless the push includes an attachment
     * list.
     */
    private List<FileListDTO.LiveClassAttachmentBean> LiveClassAttachment;

    /**
     * Used for outgoing messages, which start with state 0 and no attachment list.
     */
    public LiveBroadcastChatDTO(String username, String content, int sendState) {
        this.username = username;
        this.content = content;
        this.sendState = sendState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public List<FileListDTO.LiveClassAttachmentBean> getLiveClassAttachment() {
        return LiveClassAttachment;
    }
}
