/*
 * Holds a result made of an int Success code, a Message string and a list of RerurnValueBean rows,
 * each a flat record of many scalar and untyped fields. It does not extend PostOkDTO or implement
 * Serializable, and its nested bean is a static class, so rows can be built without an outer
 * instance. Nothing in it converts, checks or links values; every accessor reads or writes exactly
 * one field.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

public class SchoolBusAttendanceDTO {

    /**
     * Success is an int, not a boolean, and reads 0 until set; nothing here maps its values to
     * outcomes.
     */
    private int Success;
    private String Message;
    /**
     * Null until set; the list is stored by reference, so a caller's later changes to it show
     * through the getter.
     */
    private List<RerurnValueBean> RerurnValue;

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int Success) {
        this.Success = Success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public void setRerurnValue(List<RerurnValueBean> RerurnValue) {
        this.RerurnValue = RerurnValue;
    }

    /**
     * Static nested class, so it holds no reference to a SchoolBusAttendanceDTO and can be made
     * with new SchoolBusAttendanceDTO.RerurnValueBean().
     */
    public static class RerurnValueBean {

        /**
         * Fields typed Object, such as MobilePhone, Name, Address and ClassName, accept any value;
         * their getters return Object, so callers must test the runtime type before casting, and a
         * wrong cast throws ClassCastException at the caller's cast, not in this class.
         */
        private Object MobilePhone;
        /**
         * String fields such as StuCardNo and Guardian are stored as given, with no trimming,
         * length or format check.
         */
        private String StuCardNo;
        /**
         * Int fields such as Sex, ClassInfoID and ClassType read 0 until set, so an unset value
         * cannot be told apart from an explicit 0; the class defines no meaning for any code.
         */
        private int Sex;
        private Object Name;
        private String Guardian;
        private Object Address;
        private String ChildName;
        private int ClassInfoID;
        private Object ClassName;
        private int ClassType;
        /**
         * WorkerExtensionId, ChildId and UserId are separate int ids; each holds only what its own
         * setter wrote, and nothing here keeps them consistent with each other.
         */
        private int WorkerExtensionId;
        private int ChildId;
        private int SchoolBusType;
        private int WorkType;
        private String WorkCardNo;
        /**
         * SignTime and LeaveTime are kept as strings, not parsed dates, so comparing or sorting
         * them depends on the format the caller supplied; for example "9:05" sorts after "10:00"
         * as text because '9' is greater than '1'.
         */
        private String SignTime;
        private String LeaveTime;
        private int RelateId;
        private int MessageNumber;
        private int UserId;
        private Object WeixinAccountId;
        private int IfMsg;
        /**
         * OffState is a String while the other state fields, such as SAState and SchoolBusState,
         * are ints, so they cannot be compared directly.
         */
        private String OffState;
        /**
         * Accessor names follow each field's spelling and case exactly, as in getAskForLeavetype
         * and getAskForLeaverange.
         */
        private int AskForRange;
        private int AskForLeavetype;
        private int AskForLeaverange;
        /**
         * SignSnapshotImagePath, LeaveSnapshotImagePath and SnapshotFile are Object rather than
         * String, so a path may arrive as any type and must be checked before use as text.
         */
        private Object SignSnapshotImagePath;
        private Object LeaveSnapshotImagePath;
        /**
         * SignSADes and LeaveSADes are Object while SADes below is a String; the three are
         * independent fields, and nothing copies values between them.
         */
        private Object SignSADes;
        private Object LeaveSADes;
        private int SchoolBusState;
        private int SAContent;
        private String SADes;
        private int SAState;
        /**
         * SADate and ModifyTime are unparsed strings, like the sign and leave times.
         */
        private String SADate;
        private Object SnapshotFile;
        private int SAId;
        /**
         * SACardNo is an Object, whereas StuCardNo and WorkCardNo are Strings.
         */
        private Object SACardNo;
        /**
         * Modifier is untyped; ModifyTime is a String, and nothing updates ModifyTime when any
         * other field changes.
         */
        private Object Modifier;
        private String ModifyTime;
        private int KgId;
        private String SAName;
        /**
         * AttendanceTarget, like KgId and SAId, is an int that reads 0 until set.
         */
        private int AttendanceTarget;

        /**
         * The accessors below follow a different order from the fields, but each reads or writes
         * only the field of the same name.
         */
        public String getStuCardNo() {
            return StuCardNo;
        }

        public void setStuCardNo(String StuCardNo) {
            this.StuCardNo = StuCardNo;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getChildName() {
            return ChildName;
        }

        public void setChildName(String ChildName) {
            this.ChildName = ChildName;
        }

        public String getGuardian() {
            return Guardian;
        }

        public void setGuardian(String Guardian) {
            this.Guardian = Guardian;
        }

        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object Address) {
            this.Address = Address;
        }

        public int getClassInfoID() {
            return ClassInfoID;
        }

        public void setClassInfoID(int ClassInfoID) {
            this.ClassInfoID = ClassInfoID;
        }

        public Object getClassName() {
            return ClassName;
        }

        public void setClassName(Object ClassName) {
            this.ClassName = ClassName;
        }

        public int getClassType() {
            return ClassType;
        }

        public void setClassType(int ClassType) {
            this.ClassType = ClassType;
        }

        public Object getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(Object MobilePhone) {
            this.MobilePhone = MobilePhone;
        }

        public int getWorkerExtensionId() {
            return WorkerExtensionId;
        }

        public void setWorkerExtensionId(int WorkerExtensionId) {
            this.WorkerExtensionId = WorkerExtensionId;
        }

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }

        public int getWorkType() {
            return WorkType;
        }

        public void setWorkType(int WorkType) {
            this.WorkType = WorkType;
        }

        public String getWorkCardNo() {
            return WorkCardNo;
        }

        public void setWorkCardNo(String WorkCardNo) {
            this.WorkCardNo = WorkCardNo;
        }

        public String getSignTime() {
            return SignTime;
        }

        public void setSignTime(String SignTime) {
            this.SignTime = SignTime;
        }

        public String getLeaveTime() {
            return LeaveTime;
        }

        public void setLeaveTime(String LeaveTime) {
            this.LeaveTime = LeaveTime;
        }

        public int getRelateId() {
            return RelateId;
        }

        public void setRelateId(int RelateId) {
            this.RelateId = RelateId;
        }

        public int getMessageNumber() {
            return MessageNumber;
        }

        public void setMessageNumber(int MessageNumber) {
            this.MessageNumber = MessageNumber;
        }

        public Object getWeixinAccountId() {
            return WeixinAccountId;
        }

        public void setWeixinAccountId(Object WeixinAccountId) {
            this.WeixinAccountId = WeixinAccountId;
        }

        public int getIfMsg() {
            return IfMsg;
        }

        public void setIfMsg(int IfMsg) {
            this.IfMsg = IfMsg;
        }

        public String getOffState() {
            return OffState;
        }

        public void setOffState(String OffState) {
            this.OffState = OffState;
        }

        public int getAskForRange() {
            return AskForRange;
        }

        public void setAskForRange(int AskForRange) {
            this.AskForRange = AskForRange;
        }

        public Object getSignSnapshotImagePath() {
            return SignSnapshotImagePath;
        }

        public void setSignSnapshotImagePath(Object SignSnapshotImagePath) {
            this.SignSnapshotImagePath = SignSnapshotImagePath;
        }

        public Object getLeaveSnapshotImagePath() {
            return LeaveSnapshotImagePath;
        }

        public void setLeaveSnapshotImagePath(Object LeaveSnapshotImagePath) {
            this.LeaveSnapshotImagePath = LeaveSnapshotImagePath;
        }

        public Object getSignSADes() {
            return SignSADes;
        }

        public void setSignSADes(Object SignSADes) {
            this.SignSADes = SignSADes;
        }

        public Object getLeaveSADes() {
            return LeaveSADes;
        }

        public void setLeaveSADes(Object LeaveSADes) {
            this.LeaveSADes = LeaveSADes;
        }

        public int getSchoolBusType() {
            return SchoolBusType;
        }

        public void setSchoolBusType(int SchoolBusType) {
            this.SchoolBusType = SchoolBusType;
        }

        public int getSAId() {
            return SAId;
        }

        public void setSAId(int SAId) {
            this.SAId = SAId;
        }

        public Object getSACardNo() {
            return SACardNo;
        }

        public void setSACardNo(Object SACardNo) {
            this.SACardNo = SACardNo;
        }

        public String getSAName() {
            return SAName;
        }

        public void setSAName(String SAName) {
            this.SAName = SAName;
        }

        public int getKgId() {
            return KgId;
        }

        public void setKgId(int KgId) {
            this.KgId = KgId;
        }

        public int getSAContent() {
            return SAContent;
        }

        public void setSAContent(int SAContent) {
            this.SAContent = SAContent;
        }

        public int getAttendanceTarget() {
            return AttendanceTarget;
        }

        public void setAttendanceTarget(int AttendanceTarget) {
            this.AttendanceTarget = AttendanceTarget;
        }

        public int getChildId() {
            return ChildId;
        }

        public void setChildId(int ChildId) {
            this.ChildId = ChildId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getSAState() {
            return SAState;
        }

        public void setSAState(int SAState) {
            this.SAState = SAState;
        }

        public int getAskForLeavetype() {
            return AskForLeavetype;
        }

        public void setAskForLeavetype(int AskForLeavetype) {
            this.AskForLeavetype = AskForLeavetype;
        }

        public int getAskForLeaverange() {
            return AskForLeaverange;
        }

        public void setAskForLeaverange(int AskForLeaverange) {
            this.AskForLeaverange = AskForLeaverange;
        }

        public String getSADate() {
            return SADate;
        }

        public void setSADate(String SADate) {
            this.SADate = SADate;
        }

        public String getSADes() {
            return SADes;
        }

        public void setSADes(String SADes) {
            this.SADes = SADes;
        }

        public Object getModifier() {
            return Modifier;
        }

        public void setModifier(Object Modifier) {
            this.Modifier = Modifier;
        }

        public String getModifyTime() {
            return ModifyTime;
        }

        public void setModifyTime(String ModifyTime) {
            this.ModifyTime = ModifyTime;
        }

        public Object getSnapshotFile() {
            return SnapshotFile;
        }

        public void setSnapshotFile(Object SnapshotFile) {
            this.SnapshotFile = SnapshotFile;
        }

        /**
         * The last accessor pair covers SchoolBusState; every field declared above has a matching
         * getter and setter.
         */
        public int getSchoolBusState() {
            return SchoolBusState;
        }

        public void setSchoolBusState(int SchoolBusState) {
            this.SchoolBusState = SchoolBusState;
        }
    }
}
