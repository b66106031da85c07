/*
 * Attachment list of a live class. The server fills in the name and URL, while ifFile and
 * downloadId are local fields the app sets during downloading. LiveBroadcastChatDTO pushes carry
 * the same bean type, and both classes are Serializable.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * 直播课堂附件列表
 */
public class FileListDTO extends PostOkDTO implements Serializable {

    private List<LiveClassAttachmentBean> LiveClassAttachment;

    public List<LiveClassAttachmentBean> getLiveClassAttachment() {
        return LiveClassAttachment;
    }

    /**
     * Stores the given list reference as it is; the list is not copied.
     */
    public void setLiveClassAttachment(List<LiveClassAttachmentBean> LiveClassAttachment) {
        this.LiveClassAttachment = LiveClassAttachment;
    }

    public static class LiveClassAttachmentBean implements Serializable {
        private String FileName;
        private String FileUrl;
        /**
         * 本地下载状态：0 未下载，1 下载中，2 已下载，3 下载失败
         */
        private int ifFile;
        /**
         * 本地下载任务编号
         */
        private long downloadId;

        public String getFileName() {
            return FileName;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public int getIfFile() {
            return ifFile;
        }

        /**
         * Holds the values 0 to 3 described above. Nothing here checks the value or enforces the
         * order of changes.
         */
        public void setIfFile(int ifFile) {
            this.ifFile = ifFile;
        }

        public long getDownloadId() {
            return downloadId;
        }

        /**
         * Stays 0 when the server JSON omits it, the same default that leaves ifFile at "not
         * downloaded".
         */
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }
    }
}
