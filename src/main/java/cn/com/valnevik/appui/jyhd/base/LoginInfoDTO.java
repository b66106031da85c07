/*
 * Login response: organisation id, theme code, provider, logo, welcome image, the kindergartens a
 * group user can pick, and the signed-in user's details. The whole object is saved to local
 * storage, so every nested bean implements Serializable. headimage is the only user field with a
 * setter, which lets the saved copy follow an avatar change. ClassinfolistBean has setters so a
 * chosen class can be built and stored on the device.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * 登录回调，整体以 "USERINFO" 存入 AccessInfo。
 * 字段名即 JSON 名（getOrgId → orgId，getSysUserid → sysUserid）。
 */
public class LoginInfoDTO extends PostOkDTO implements Serializable {

    /**
     * An int, so it is 0 when the JSON lacks it; Gson fills it only from the orgId key.
     */
    private int orgId;
    /** 1蓝色 2橘黄 3紫色 4深蓝（见 ChangeThemeColorUtils） */
    private int appTheme;
    /**
     * Provider code, kept as an int with no meaning assigned here.
     */
    private int sysProvider;
    private String logo;
    /**
     * Welcome image path as sent by the server.
     */
    private String welcomeImg;
    /**
     * Kindergartens offered to a group user. It is null when the JSON omits the key, so callers
     * must check before iterating.
     */
    private List<KindergartenlistBean> kindergartenlist;
    /**
     * Details of the signed-in user; null if the response has no userinfo object.
     */
    private UserinfoBean userinfo;

    public int getOrgId() {
        return orgId;
    }

    public int getAppTheme() {
        return appTheme;
    }

    public int getSysProvider() {
        return sysProvider;
    }

    public String getLogo() {
        return logo;
    }

    public String getWelcomeImg() {
        return welcomeImg;
    }

    public List<KindergartenlistBean> getKindergartenlist() {
        return kindergartenlist;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean implements Serializable {
        private int sysUserid;
        /** 1 家长，11/12 教师，20 集团（见 LoginActivity） */
        private int usertype;
        private String kgname;
        private String kgdomainname;
        private String headimage;
        private String nickname;
        /**
         * Numeric flag from the server, exposed as an int with no meaning assigned here.
         */
        private int workerExtension;

        public int getSysUserid() {
            return sysUserid;
        }

        public int getUsertype() {
            return usertype;
        }

        public String getKgname() {
            return kgname;
        }

        public String getKgdomainname() {
            return kgdomainname;
        }

        public String getHeadimage() {
            return headimage;
        }

        /**
         * The only mutable user field, so a new avatar can be written into the saved object
         * without logging in again.
         */
        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getNickname() {
            return nickname;
        }

        public int getWorkerExtension() {
            return workerExtension;
        }
    }

    /**
     * 班级（当前班级以 "CLASSINFO" 存入 AccessInfo）
     */
    public static class ClassinfolistBean implements Serializable {
        /**
         * Setters let the current class be built on the device before it is stored.
         */
        private String classname;
        private int classinfoid;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public int getClassinfoid() {
            return classinfoid;
        }

        public void setClassinfoid(int classinfoid) {
            this.classinfoid = classinfoid;
        }
    }

    /**
     * 集团用户的幼儿园（所选幼儿园以 "JTKGID" 存入 AccessInfo）
     */
    public static class KindergartenlistBean implements Serializable {
        private String kgName;
        /**
         * Id of the chosen kindergarten, kept as an int.
         */
        private int kgId;

        public String getKgName() {
            return kgName;
        }

        public int getKgId() {
            return kgId;
        }
    }
}
