/*
 * Holds a response that adds two lists of live-class records to the fields inherited from
 * PostOkDTO, with each record kept in the inner LiveClassListBean as plain get/set properties.
 * Nothing here fills, checks or converts any value; both lists stay null until their setters run,
 * and they are stored independently, so setting one never affects the other. The outer and inner
 * classes both implement Serializable, so the field names shown here are part of their
 * Java-serialized form.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/*
 *视频直播回调
 */
public class VideoLiveStreamingDTO extends PostOkDTO implements Serializable {

    /**
     * Kept separate from liveClassList although it holds the same element type; the getters return
     * the stored reference itself, so a caller that changes the returned list changes this
     * object's state.
     */
    private List<LiveClassListBean> RerurnValue;
    private List<LiveClassListBean> liveClassList;

    public List<LiveClassListBean> getRerurnValue() {
        return RerurnValue;
    }

    public void setRerurnValue(List<LiveClassListBean> RerurnValue) {
        this.RerurnValue = RerurnValue;
    }

    public List<LiveClassListBean> getLiveClassList() {
        return liveClassList;
    }

    public void setLiveClassList(List<LiveClassListBean> liveClassList) {
        this.liveClassList = liveClassList;
    }

    /**
     * Declared as a non-static inner class, so every instance carries a hidden reference to the
     * enclosing VideoLiveStreamingDTO and can only be created through one (outer.new
     * LiveClassListBean()); Java-serializing a bean therefore also writes that enclosing object,
     * which works because the outer class is Serializable too.
     */
    public class LiveClassListBean implements Serializable {

        /**
         * The int fields default to 0 when never set, so through these getters a 0 cannot be told
         * apart from a value that was never assigned.
         */
        private int LiveClassId;
        private int OrgId;
        private String ClassName;
        /**
         * The three time fields are kept as raw strings; no parsing happens here, and nothing
         * checks that BeginTime comes before EndTime.
         */
        private String BeginTime;
        private String EndTime;
        private String LoginTime;
        /**
         * VideoType and VideoTypeName are stored independently; nothing derives the name from the
         * number.
         */
        private int VideoType;
        private String LiveVideoUrl;
        private String PlayVideoUrl;
        private String Password;
        /**
         * State and LiveState are separate int fields with no link between them; setting one
         * leaves the other unchanged, and neither setter limits the range of values.
         */
        private int State;
        private String TitleImage;
        private String Description;
        private int RelateType;
        /**
         * Typed as Object, like LiveStateName, FullTitleImage, VODId, VODUserId and ServiceLiveId,
         * so any value type can be stored and a caller must check the runtime type before casting.
         */
        private Object RelateId;
        private int MasterId;
        private String Presenter;
        private String HuanxinRoomId;
        private int LiveState;
        private Object LiveStateName;
        private String VideoTypeName;
        private Object FullTitleImage;
        private String OrganizationName;
        private String MasterTeacherName;
        private Object VODId;
        private Object VODUserId;
        private Object ServiceLiveId;
        private int IsStoped;

        public int getIsStoped() {
            return IsStoped;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, and Java
         * names are case-sensitive, so the unqualified assignment still writes the field; the same
         * holds for setServiceLiveId.
         */
        public void setIsStoped(int isStoped) {
            IsStoped = isStoped;
        }

        public Object getServiceLiveId() {
            return ServiceLiveId;
        }

        public void setServiceLiveId(Object serviceLiveId) {
            ServiceLiveId = serviceLiveId;
        }

        public Object getVODId() {
            return VODId;
        }

        public void setVODId(Object VODId) {
            this.VODId = VODId;
        }

        public Object getVODUserId() {
            return VODUserId;
        }

        public void setVODUserId(Object VODUserId) {
            this.VODUserId = VODUserId;
        }

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String OrganizationName) {
            this.OrganizationName = OrganizationName;
        }

        public String getMasterTeacherName() {
            return MasterTeacherName;
        }

        public void setMasterTeacherName(String MasterTeacherName) {
            this.MasterTeacherName = MasterTeacherName;
        }

        public int getLiveState() {
            return LiveState;
        }

        public void setLiveState(int LiveState) {
            this.LiveState = LiveState;
        }

        public Object getLiveStateName() {
            return LiveStateName;
        }

        public void setLiveStateName(Object LiveStateName) {
            this.LiveStateName = LiveStateName;
        }

        public String getVideoTypeName() {
            return VideoTypeName;
        }

        public void setVideoTypeName(String VideoTypeName) {
            this.VideoTypeName = VideoTypeName;
        }

        public Object getFullTitleImage() {
            return FullTitleImage;
        }

        public void setFullTitleImage(Object FullTitleImage) {
            this.FullTitleImage = FullTitleImage;
        }

        public int getLiveClassId() {
            return LiveClassId;
        }

        public void setLiveClassId(int LiveClassId) {
            this.LiveClassId = LiveClassId;
        }

        public int getOrgId() {
            return OrgId;
        }

        public void setOrgId(int OrgId) {
            this.OrgId = OrgId;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(String BeginTime) {
            this.BeginTime = BeginTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getLoginTime() {
            return LoginTime;
        }

        public void setLoginTime(String LoginTime) {
            this.LoginTime = LoginTime;
        }

        public int getVideoType() {
            return VideoType;
        }

        public void setVideoType(int VideoType) {
            this.VideoType = VideoType;
        }

        public String getLiveVideoUrl() {
            return LiveVideoUrl;
        }

        public void setLiveVideoUrl(String LiveVideoUrl) {
            this.LiveVideoUrl = LiveVideoUrl;
        }

        public String getPlayVideoUrl() {
            return PlayVideoUrl;
        }

        public void setPlayVideoUrl(String PlayVideoUrl) {
            this.PlayVideoUrl = PlayVideoUrl;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getTitleImage() {
            return TitleImage;
        }

        public void setTitleImage(String TitleImage) {
            this.TitleImage = TitleImage;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getRelateType() {
            return RelateType;
        }

        public void setRelateType(int RelateType) {
            this.RelateType = RelateType;
        }

        public Object getRelateId() {
            return RelateId;
        }

        public void setRelateId(Object RelateId) {
            this.RelateId = RelateId;
        }

        public int getMasterId() {
            return MasterId;
        }

        public void setMasterId(int MasterId) {
            this.MasterId = MasterId;
        }

        public String getPresenter() {
            return Presenter;
        }

        public void setPresenter(String Presenter) {
            this.Presenter = Presenter;
        }

        public String getHuanxinRoomId() {
            return HuanxinRoomId;
        }

        public void setHuanxinRoomId(String HuanxinRoomId) {
            this.HuanxinRoomId = HuanxinRoomId;
        }
    }

}
