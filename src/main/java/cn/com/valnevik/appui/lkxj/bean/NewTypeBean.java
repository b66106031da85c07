/*
 * Reply shape for check classifications: a top-level Result flag and a list of classifications,
 * each holding the check categories offered under it. A chosen CheckCategoryListBean carries what
 * the later steps need: its id for fetching items, its conclusion id for choosing between scoring
 * by points and picking an option, the object table and category, and the manual-choice and
 * partial-submit switches.
 */
package cn.com.valnevik.appui.lkxj.bean;

import java.util.List;

/**
 * 检查分类（API_NEW_TYPE、API_NEW_NO_BRUSH_CARD_TYPE）：每个分类下有若干检查类别。
 */
public class NewTypeBean {

    /** "1" 可以手动从列表选检查对象，"0" 只能扫码或刷卡 */
    private String Result;
    /**
     * Null when the reply has no RerurnValue key, since Gson leaves absent fields unset.
     */
    private List<RerurnValueBean> RerurnValue;

    public String getResult() {
        return Result;
    }

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean {
        private String ClassificationName;
        private List<CheckCategoryListBean> CheckCategoryList;

        public String getClassificationName() {
            return ClassificationName;
        }

        public List<CheckCategoryListBean> getCheckCategoryList() {
            return CheckCategoryList;
        }

        public static class CheckCategoryListBean {
            private String CategoryName;
            /**
             * Same value as the checkCategoryId parameter of API_CREAC_TYPE.
             */
            private int CheckCategoryId;
            /** 检查结论 id，0 为按分数打分 */
            private int CheckConclusionId;
            /**
             * Table name of the checked object, kept as text.
             */
            private String CheckObjectTable;
            private int CheckObjectCategory;
            /** 1 可以手动选检查对象 */
            private int ManualChooseObject;
            /** 非 0 时检查项没做完也能提交 */
            private int PartialSubmit;

            public String getCategoryName() {
                return CategoryName;
            }

            public int getCheckCategoryId() {
                return CheckCategoryId;
            }

            /**
             * A nonzero id also matches the checkConclusionId parameter of API_JIEGUOOBJECT.
             */
            public int getCheckConclusionId() {
                return CheckConclusionId;
            }

            public String getCheckObjectTable() {
                return CheckObjectTable;
            }

            public int getCheckObjectCategory() {
                return CheckObjectCategory;
            }

            public int getManualChooseObject() {
                return ManualChooseObject;
            }

            public int getPartialSubmit() {
                return PartialSubmit;
            }
        }
    }
}
