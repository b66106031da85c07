/*
 * Models a response describing one viewable camera: a static CameraBean with a stream address,
 * ids, state flags, server and expiry time strings, and a list of daily time windows.
 * CameraTimeListBase, unlike CameraBean, is an inner class, so each window is bound to an
 * enclosing CameraViewableDTO. No method parses, compares or validates any value.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field changes it and instances serialized earlier stop loading.
 */
public class CameraViewableDTO extends PostOkDTO implements Serializable {
    private CameraBean Camera;

    public CameraBean getCamera() {
        return Camera;
    }

    public void setCamera(CameraBean Camera) {
        this.Camera = Camera;
    }

    /**
     * Static, so it can be built with new CameraViewableDTO.CameraBean() and needs no outer
     * instance.
     */
    public static class CameraBean implements Serializable {
        private int CameraID;
        private int KgId;
        private int ClassId;
        private int IsPublic;
        private String RtmpUrl;
        private String CameraNo;
        private String CameraDes;
        private int CameraType;
        private int State;
        private int OpenToGuardian;
        private String CommentInfo;
        /**
         * CurrentTime and ExpireTime are plain strings whose format this class does not fix; any
         * expiry check has to parse them.
         */
        private String CurrentTime; // 服务器当前时间
        private String ExpireTime; // 视频到期时间
        /**
         * Unlike the other fields this name starts lowercase, so any mapping that works on field
         * names sees cameraTimeList rather than CameraTimeList.
         */
        private List<CameraTimeListBase> cameraTimeList;

        public String getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(String expireTime) {
            ExpireTime = expireTime;
        }

        public String getCurrentTime() {
            return CurrentTime;
        }

        public void setCurrentTime(String currentTime) {
            CurrentTime = currentTime;
        }

        public List<CameraTimeListBase> getCameraTimeList() {
            return cameraTimeList;
        }

        public void setCameraTimeList(List<CameraTimeListBase> cameraTimeList) {
            this.cameraTimeList = cameraTimeList;
        }

        public int getCameraID() {
            return CameraID;
        }

        public void setCameraID(int CameraID) {
            this.CameraID = CameraID;
        }

        public int getKgId() {
            return KgId;
        }

        public void setKgId(int KgId) {
            this.KgId = KgId;
        }

        public int getClassId() {
            return ClassId;
        }

        public void setClassId(int ClassId) {
            this.ClassId = ClassId;
        }

        public int getIsPublic() {
            return IsPublic;
        }

        public void setIsPublic(int IsPublic) {
            this.IsPublic = IsPublic;
        }

        public String getCameraNo() {
            return CameraNo;
        }

        public void setCameraNo(String CameraNo) {
            this.CameraNo = CameraNo;
        }

        public String getCameraDes() {
            return CameraDes;
        }

        public void setCameraDes(String CameraDes) {
            this.CameraDes = CameraDes;
        }

        public int getCameraType() {
            return CameraType;
        }

        public void setCameraType(int CameraType) {
            this.CameraType = CameraType;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getOpenToGuardian() {
            return OpenToGuardian;
        }

        public void setOpenToGuardian(int OpenToGuardian) {
            this.OpenToGuardian = OpenToGuardian;
        }

        public String getRtmpUrl() {
            return RtmpUrl;
        }

        public void setRtmpUrl(String rtmpUrl) {
            RtmpUrl = rtmpUrl;
        }

        public String getCommentInfo() {
            return CommentInfo;
        }

        public void setCommentInfo(String CommentInfo) {
            this.CommentInfo = CommentInfo;
        }
    }

    /**
     * Not static: creating one needs an existing CameraViewableDTO, written outer.new
     * CameraTimeListBase(), and each instance keeps a hidden reference to that outer object, which
     * is also written out when the window is serialized.
     */
    public class CameraTimeListBase implements Serializable {

        private int CameraTimeId;
        private int CameraPositionId;
        /**
         * Each window is four separate ints, with no check that hours lie in 0-23, that minutes
         * lie in 0-59, or that the end follows the begin. For example, 8, 30, 11, 0 give 08:30 to
         * 11:00, which is 510 to 660 minutes after midnight.
         */
        private int BeginHour;
        private int BeginMinute;
        private int EndHour;
        private int EndMinute;

        public int getCameraTimeId() {
            return CameraTimeId;
        }

        public void setCameraTimeId(int CameraTimeId) {
            this.CameraTimeId = CameraTimeId;
        }

        public int getCameraPositionId() {
            return CameraPositionId;
        }

        public void setCameraPositionId(int CameraPositionId) {
            this.CameraPositionId = CameraPositionId;
        }

        public int getBeginHour() {
            return BeginHour;
        }

        public void setBeginHour(int BeginHour) {
            this.BeginHour = BeginHour;
        }

        public int getBeginMinute() {
            return BeginMinute;
        }

        public void setBeginMinute(int BeginMinute) {
            this.BeginMinute = BeginMinute;
        }

        public int getEndHour() {
            return EndHour;
        }

        public void setEndHour(int EndHour) {
            this.EndHour = EndHour;
        }

        public int getEndMinute() {
            return EndMinute;
        }

        public void setEndMinute(int EndMinute) {
            this.EndMinute = EndMinute;
        }
    }
}
