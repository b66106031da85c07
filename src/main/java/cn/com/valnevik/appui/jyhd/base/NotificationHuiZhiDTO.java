/*
 * Receipt list for a sent notification. There is one Serializable entry per recipient with a name,
 * a read flag and a read time, and the read time is kept as the text the server returned.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * 一条已发送通知的回执：每个收件人是否已读
 */
public class NotificationHuiZhiDTO extends PostOkDTO {

    private List<BizMessageListBean> bizMessageList;

    public List<BizMessageListBean> getBizMessageList() {
        return bizMessageList;
    }

    public static class BizMessageListBean implements Serializable {
        private String receiverName;
        /** 0 未读 */
        private int readFlag;
        private String readTime;

        public String getReceiverName() {
            return receiverName;
        }

        public int getReadFlag() {
            return readFlag;
        }

        public String getReadTime() {
            return readTime;
        }
    }
}
