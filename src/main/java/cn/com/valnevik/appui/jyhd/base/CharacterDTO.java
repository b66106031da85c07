/*
 * Carries a list of activities. Each ActivityListBean holds ids, type and state codes, capacity
 * and duration, contact details and four time strings. The outer class only stores the list, and
 * the inner beans store their fields as given with no checks on ranges, ordering or nulls.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

public class CharacterDTO extends PostOkDTO {

    /**
     * The getter returns the same reference the setter stored, so changes made through it are seen
     * by every holder of this DTO. The field is null until setActivityList is called.
     */
    private List<ActivityListBean> activityList;

    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityListBean> activityList) {
        this.activityList = activityList;
    }

    /**
     * Inner, not static: an instance needs an enclosing CharacterDTO, written outer.new
     * ActivityListBean(), and keeps a reference to it for as long as the bean is held.
     */
    public class ActivityListBean implements Serializable {

        private int ActivityId;
        private int KgId;
        private int ChargeClassificationId;
        /**
         * ActivityType, AuditState and State are raw int codes with no named constants here; each
         * reads 0 until set.
         */
        private int ActivityType;
        private String ActivityName;
        private int AuditState;
        private int State;
        /**
         * Duration and Capacity are unchecked ints, so zero or negative values are stored as
         * given. Zero, the default, is also what an unset field returns.
         */
        private int Duration;
        private int Capacity;
        /**
         * StartTime/EndTime and SignInStartTime/SignInEndTime are strings, and the class does not
         * check that an end comes after its start or that the sign-in window lies inside the
         * activity window.
         */
        private String StartTime;
        private String EndTime;
        private String CooperationUnit;
        /**
         * Dutyman and Phone are stored as free text, and no format check is made on the phone
         * string.
         */
        private String Dutyman;
        private String Phone;
        private String Description;
        private int ModifierId;
        private String ModifyDate;
        private String SignInStartTime;
        private String SignInEndTime;

        public int getActivityId() {
            return ActivityId;
        }

        public void setActivityId(int ActivityId) {
            this.ActivityId = ActivityId;
        }

        public int getKgId() {
            return KgId;
        }

        public void setKgId(int KgId) {
            this.KgId = KgId;
        }

        public int getChargeClassificationId() {
            return ChargeClassificationId;
        }

        public void setChargeClassificationId(int ChargeClassificationId) {
            this.ChargeClassificationId = ChargeClassificationId;
        }

        public int getActivityType() {
            return ActivityType;
        }

        public void setActivityType(int ActivityType) {
            this.ActivityType = ActivityType;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String ActivityName) {
            this.ActivityName = ActivityName;
        }

        public int getAuditState() {
            return AuditState;
        }

        public void setAuditState(int AuditState) {
            this.AuditState = AuditState;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        public int getCapacity() {
            return Capacity;
        }

        public void setCapacity(int Capacity) {
            this.Capacity = Capacity;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getCooperationUnit() {
            return CooperationUnit;
        }

        public void setCooperationUnit(String CooperationUnit) {
            this.CooperationUnit = CooperationUnit;
        }

        public String getDutyman() {
            return Dutyman;
        }

        public void setDutyman(String Dutyman) {
            this.Dutyman = Dutyman;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getModifierId() {
            return ModifierId;
        }

        public void setModifierId(int ModifierId) {
            this.ModifierId = ModifierId;
        }

        public String getModifyDate() {
            return ModifyDate;
        }

        public void setModifyDate(String ModifyDate) {
            this.ModifyDate = ModifyDate;
        }

        public String getSignInStartTime() {
            return SignInStartTime;
        }

        public void setSignInStartTime(String SignInStartTime) {
            this.SignInStartTime = SignInStartTime;
        }

        public String getSignInEndTime() {
            return SignInEndTime;
        }

        public void setSignInEndTime(String SignInEndTime) {
            this.SignInEndTime = SignInEndTime;
        }
    }
}
