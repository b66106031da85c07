/*
 * Extends PostOkDTO with three untyped Object fields and two typed lists, one of permission
 * entries and one of banner images. Permission data nests two typed levels, MobilepermissionBean
 * holding a list of PermissionBeans, and ends in an untyped Object. All three nested classes are
 * non-static inner classes that implement Serializable, so each instance keeps, and serialises, a
 * reference to its enclosing object.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

public class PermissionBase extends PostOkDTO implements Serializable {

    /**
     * Typed as Object, so the shape is whatever the setter received; callers must check the
     * runtime type and cast before use.
     */
    private Object userinfo;
    private Object classinfolist;
    private Object childinfolist;
    /**
     * Both lists are null until set and are stored by reference rather than copied.
     */
    private List<MobilepermissionBean> mobilepermission;
    private List<AppBannerImageListBean> appBannerImageList;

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

    public List<MobilepermissionBean> getMobilepermission() {
        return mobilepermission;
    }

    public void setMobilepermission(List<MobilepermissionBean> mobilepermission) {
        this.mobilepermission = mobilepermission;
    }

    public List<AppBannerImageListBean> getAppBannerImageList() {
        return appBannerImageList;
    }

    public void setAppBannerImageList(List<AppBannerImageListBean> appBannerImageList) {
        this.appBannerImageList = appBannerImageList;
    }

    /**
     * Creating an instance needs a PermissionBase, as base.new AppBannerImageListBean();
     * serialising one also writes that enclosing PermissionBase.
     */
    public class AppBannerImageListBean implements Serializable {

        private int AppBannerImageId;
        private int OrgId;
        /**
         * State and DisplayIndex are plain ints that read 0 until set; nothing here sorts banners
         * by DisplayIndex or checks State.
         */
        private int State;
        /**
         * Url and LinkUrl are stored as given, without any format check.
         */
        private String Url;
        private int DisplayIndex;
        private String LinkUrl;

        public int getAppBannerImageId() {
            return AppBannerImageId;
        }

        public void setAppBannerImageId(int AppBannerImageId) {
            this.AppBannerImageId = AppBannerImageId;
        }

        public int getOrgId() {
            return OrgId;
        }

        public void setOrgId(int OrgId) {
            this.OrgId = OrgId;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public int getDisplayIndex() {
            return DisplayIndex;
        }

        public void setDisplayIndex(int DisplayIndex) {
            this.DisplayIndex = DisplayIndex;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }
    }

    /**
     * Java serialisation records field names such as FctionItemID, so renaming a field in this
     * class changes its serialised form.
     */
    public class MobilepermissionBean implements Serializable {

        private String FunctionItemName;
        private int FctionItemID;
        private String FctionItemCode;
        /**
         * Sub-items repeating the name, id and code fields plus a Url; null until set, and each
         * PermissionBeans instance is tied to the MobilepermissionBean it was created through.
         */
        private List<PermissionBeans> permission;

        public String getFunctionItemName() {
            return FunctionItemName;
        }

        public void setFunctionItemName(String FunctionItemName) {
            this.FunctionItemName = FunctionItemName;
        }

        public int getFctionItemID() {
            return FctionItemID;
        }

        public void setFctionItemID(int FctionItemID) {
            this.FctionItemID = FctionItemID;
        }

        public String getFctionItemCode() {
            return FctionItemCode;
        }

        public void setFctionItemCode(String FctionItemCode) {
            this.FctionItemCode = FctionItemCode;
        }

        public List<PermissionBeans> getPermission() {
            return permission;
        }

        public void setPermission(List<PermissionBeans> permission) {
            this.permission = permission;
        }

        /**
         * Innermost typed level: creating one needs a MobilepermissionBean instance, as bean.new
         * PermissionBeans(), and its permission field is an untyped Object, so no class here
         * describes anything nested below it.
         */
        public class PermissionBeans implements Serializable {

            private String Url;
            private String FunctionItemName;
            private int FctionItemID;
            private String FctionItemCode;
            private Object permission;

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getFunctionItemName() {
                return FunctionItemName;
            }

            public void setFunctionItemName(String FunctionItemName) {
                this.FunctionItemName = FunctionItemName;
            }

            public int getFctionItemID() {
                return FctionItemID;
            }

            public void setFctionItemID(int FctionItemID) {
                this.FctionItemID = FctionItemID;
            }

            public String getFctionItemCode() {
                return FctionItemCode;
            }

            public void setFctionItemCode(String FctionItemCode) {
                this.FctionItemCode = FctionItemCode;
            }

            public Object getPermission() {
                return permission;
            }

            public void setPermission(Object permission) {
                this.permission = permission;
            }
        }
    }
}
