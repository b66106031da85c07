/*
 * Response for a card or code lookup. It holds the matched inspection object and the
 * classifications available for it, reusing the QuYuBean and NewTypeBean element types.
 */
package cn.com.valnevik.appui.lkxj.bean;

import java.util.List;

/**
 * 扫码或刷卡查到的检查对象（区域）和它可做的检查分类（API_NEW_BRUSH_CARD_TYPE）。
 */
public class CardCodDTO {

    private RerurnValueBean RerurnValue;

    public RerurnValueBean getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean {
        /**
         * The same element type that TypeList and SelectJCObjAdapter list.
         */
        private QuYuBean.RerurnValueBean XjkpOrgDistrict;
        /**
         * Same shape as the classification rows that Adapter_main_activity draws.
         */
        private List<NewTypeBean.RerurnValueBean> XjkpCheckClassificationList;

        public QuYuBean.RerurnValueBean getXjkpOrgDistrict() {
            return XjkpOrgDistrict;
        }

        public List<NewTypeBean.RerurnValueBean> getXjkpCheckClassificationList() {
            return XjkpCheckClassificationList;
        }
    }
}
