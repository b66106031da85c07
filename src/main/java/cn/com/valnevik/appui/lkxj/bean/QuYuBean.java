/*
 * Reply shape for an organisation's check areas: each entry gives the area id, its name, the
 * object category it belongs to and its organisation id.
 */
package cn.com.valnevik.appui.lkxj.bean;

import java.util.List;

/**
 * 园所的检查对象（区域）列表（API_OBJECT_NEW_LIST）；没有时 RerurnValue 为 null，Message 为提示。
 */
public class QuYuBean {

    /**
     * Gson fills this from the reply's RerurnValue key, so the field name must keep that exact
     * spelling.
     */
    private List<RerurnValueBean> RerurnValue;
    private String Message;

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public String getMessage() {
        return Message;
    }

    public static class RerurnValueBean {
        private int DistrictId;
        private String Name;
        /** 区域所属的检查对象类别 */
        private int ParentId;
        private int OrganizationId;

        public int getDistrictId() {
            return DistrictId;
        }

        public String getName() {
            return Name;
        }

        public int getParentId() {
            return ParentId;
        }

        public int getOrganizationId() {
            return OrganizationId;
        }
    }
}
