/*
 * Models a class video list response: a mute switch, a boolean result, server time, several
 * untyped user, class, child and permission members, and a list of cameras. Each CameraListBean
 * carries stream and ownership fields plus its own list of CameraTimeListBase windows. Both nested
 * types are inner classes, so every camera and window is tied to an enclosing ClassVideoListDTO.
 * They share simple names with types in CameraViewableDTO but are distinct classes, so values
 * cannot be assigned across them without copying field by field.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

public class ClassVideoListDTO extends PostOkDTO implements Serializable {


    /**
     * Boolean fields use is-prefixed getters (isMuteToGuardian, isResult), the JavaBeans form for
     * booleans. The default false means the switch reads as off until set.
     */
    private boolean MuteToGuardian; //视频静音开关  true:开 false:关
    private boolean Result;
    private String servertime;
    /**
     * userinfo, classinfolist and childinfolist are typed Object, so readers must check the
     * runtime type before casting.
     */
    private Object userinfo;
    private Object classinfolist;
    private Object childinfolist;
    /**
     * List<?> accepts any list when set, but elements read back as Object, and nothing except null
     * can be added through this type.
     */
    private List<?> mobilepermission;
    private List<?> GuardianFunctionList;
    private List<CameraListBean> CameraList;

    public boolean isMuteToGuardian() {
        return MuteToGuardian;
    }

    public void setMuteToGuardian(boolean muteToGuardian) {
        MuteToGuardian = muteToGuardian;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public Object getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Object userinfo) {
        this.userinfo = userinfo;
    }

    public Object getClassinfolist() {
        return classinfolist;
    }

    public void setClassinfolist(Object classinfolist) {
        this.classinfolist = classinfolist;
    }

    public Object getChildinfolist() {
        return childinfolist;
    }

    public void setChildinfolist(Object childinfolist) {
        this.childinfolist = childinfolist;
    }

    public List<?> getMobilepermission() {
        return mobilepermission;
    }

    public void setMobilepermission(List<?> mobilepermission) {
        this.mobilepermission = mobilepermission;
    }

    public List<?> getGuardianFunctionList() {
        return GuardianFunctionList;
    }

    public void setGuardianFunctionList(List<?> GuardianFunctionList) {
        this.GuardianFunctionList = GuardianFunctionList;
    }

    public List<CameraListBean> getCameraList() {
        return CameraList;
    }

    public void setCameraList(List<CameraListBean> CameraList) {
        this.CameraList = CameraList;
    }

    /**
     * Holds the camera fields found in CameraViewableDTO.CameraBean except State, OpenToGuardian,
     * CommentInfo, CurrentTime and ExpireTime. It is created with outer.new CameraListBean() from
     * an existing ClassVideoListDTO.
     */
    public class CameraListBean implements Serializable {

        private int CameraID;
        private int KgId;
        private int ClassId;
        private int IsPublic;
        private String RtmpUrl;
        private String CameraNo;
        private String CameraDes;
        private int CameraType;
        /**
         * Refers to this class's own CameraTimeListBase, not CameraViewableDTO's, so a list from
         * one DTO cannot be set on the other.
         */
        private List<CameraTimeListBase> cameraTimeList;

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

        public String getRtmpUrl() {
            return RtmpUrl;
        }

        public void setRtmpUrl(String rtmpUrl) {
            RtmpUrl = rtmpUrl;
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

    }

    /**
     * Serializing a window also writes its enclosing ClassVideoListDTO through the hidden outer
     * reference, because the class is inner rather than static.
     */
    public class CameraTimeListBase implements Serializable{

        private int CameraTimeId;
        private int CameraPositionId;
        /**
         * Begin and end are stored as separate hour and minute ints with no range or ordering
         * checks. For example, BeginHour 19, BeginMinute 45, EndHour 7 and EndMinute 0 are kept
         * exactly as given.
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
