/*
 * Notification list with an unread total. Each entry stores the notification as a JSON string that
 * must be parsed again into NotificationDTO, plus a read flag and a message id.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 通知列表（已接收 / 已发送）
 */
public class NotificationHistoryDTO extends PostOkDTO {

    /**
     * Taken from the server as it is, not computed from the entries here.
     */
    private int unreadMessageCount;
    private List<BizMessageListBean> bizMessageList;

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public List<BizMessageListBean> getBizMessageList() {
        return bizMessageList;
    }

    public static class BizMessageListBean {
        /** NotificationDTO 的 JSON 文本 */
        private String content;
        /** 0 未读 */
        private int readFlag;
        /**
         * Identifier of the message on the server, kept as an int.
         */
        private int msgId;

        public String getContent() {
            return content;
        }

        public int getReadFlag() {
            return readFlag;
        }

        public int getMsgId() {
            return msgId;
        }
    }
}
