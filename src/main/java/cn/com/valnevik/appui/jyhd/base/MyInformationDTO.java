/*
 * Profile response holding the user's phone and email in a Serializable inner bean, so the whole
 * object, with its PostOkDTO status, can be saved locally.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

/**
 * 个人资料（GetUserInfo 的应答），缓存在 AccessInfo "USERGX"
 */
public class MyInformationDTO extends PostOkDTO {

    private MyuserinfoBean myuserinfo;

    public MyuserinfoBean getMyuserinfo() {
        return myuserinfo;
    }

    public static class MyuserinfoBean implements Serializable {
        private String phone;
        private String email;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }
}
