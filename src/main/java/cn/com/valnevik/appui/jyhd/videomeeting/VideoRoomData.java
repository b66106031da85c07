/*
 * Response shape for the conference list, extending PostOkDTO so getStatus and getDescription are
 * available too. Fields have only getters, so their values come from whatever fills the object
 * from the response.
 */
package cn.com.valnevik.appui.jyhd.videomeeting;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;

import java.util.List;

/**
 * 视频会议房间列表（Teaching.ashx GetConferenceListForUser）的回调：Success 为 10000 时
 * RerurnValue 是用户的会议，Result 是进入会议用的 SDKAppid 与 UserSig。
 */
public class VideoRoomData extends PostOkDTO {

    private List<VideoRoom> RerurnValue;
    private ResultBean Result;

    public List<VideoRoom> getRerurnValue() {
        return RerurnValue;
    }

    public ResultBean getResult() {
        return Result;
    }

    /**
     * One conference entry. Its T-separated BeginTime is a form that SystemUtils.strToTimes can
     * read.
     */
    public static class VideoRoom {
        private int ConferenceId;
        private String Name;
        /** "yyyy-MM-ddTHH:mm:ss" */
        private String BeginTime;

        public int getConferenceId() {
            return ConferenceId;
        }

        public String getName() {
            return Name;
        }

        public String getBeginTime() {
            return BeginTime;
        }
    }

    /**
     * SDKAppid is kept as text, so any numeric use needs the caller to parse it.
     */
    public static class ResultBean {
        /** 数字文本 */
        private String SDKAppid;
        private String UserSig;

        public String getSDKAppid() {
            return SDKAppid;
        }

        public String getUserSig() {
            return UserSig;
        }
    }
}
