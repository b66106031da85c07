/*
 * Holds the contact book response as two separate lists on top of the PostOkDTO status fields.
 * Staff entries carry their own name and role. Parent entries are identified through their child
 * and class. Both kinds share userid, headimage and phone, and neither has setters.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 通讯录（GetContactList 的应答）：同事和家长
 */
public class ContactlistDTO extends PostOkDTO {

    private List<TeacherlistBean> teacherlist;
    private List<ParentlistBean> parentlist;

    public List<TeacherlistBean> getTeacherlist() {
        return teacherlist;
    }

    public List<ParentlistBean> getParentlist() {
        return parentlist;
    }

    public static class TeacherlistBean {
        /**
         * Numeric user id, unlike the text ids used in other responses here.
         */
        private int userid;
        private String teachername;
        private String headimage;
        /** 职务：园长、老师、集团 */
        private String workertype;
        private String phone;

        public int getUserid() {
            return userid;
        }

        public String getTeachername() {
            return teachername;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getWorkertype() {
            return workertype;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static class ParentlistBean {
        private int userid;
        /**
         * A parent entry has no field for the parent's own name, so the contact is identified by
         * childname together with relation and classname.
         */
        private String childname;
        /** 与幼儿的关系，如 爸爸、妈妈 */
        private String relation;
        private String headimage;
        private String classname;
        private String phone;

        public int getUserid() {
            return userid;
        }

        public String getChildname() {
            return childname;
        }

        public String getRelation() {
            return relation;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getClassname() {
            return classname;
        }

        public String getPhone() {
            return phone;
        }
    }
}
