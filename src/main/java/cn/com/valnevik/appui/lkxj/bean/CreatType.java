/*
 * Response listing the check items of a category. Each item carries its score range, how it is
 * judged, and a local index. Success is a plain field here because the class does not extend
 * PostOkDTO.
 */
package cn.com.valnevik.appui.lkxj.bean;

import java.util.List;

/**
 * 检查类别的检查项（API_CREAC_TYPE）：ParentId 为 0 的是总项，其余是它下面的子项。Success 10000 为成功。
 */
public class CreatType {

    private int Success;
    private List<RerurnValueBean> RerurnValue;

    public int getSuccess() {
        return Success;
    }

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean {
        private int CheckItemId;
        private int ParentId;
        private String ItName;
        private String ItemContent;
        /**
         * MinScore and MaxScore bound the score allowed for the item.
         */
        private int MinScore;
        private int MaxScore;
        /** 0 为按分数加减，否则从检查结论的选项中选 */
        private int CheckConclusionId;
        /** 子项的序号（从 1 起），由详情页加载时编排，不是回复里的 */
        public transient int index;

        public int getCheckItemId() {
            return CheckItemId;
        }

        public int getParentId() {
            return ParentId;
        }

        public String getItName() {
            return ItName;
        }

        public String getItemContent() {
            return ItemContent;
        }

        public int getMinScore() {
            return MinScore;
        }

        public int getMaxScore() {
            return MaxScore;
        }

        public int getCheckConclusionId() {
            return CheckConclusionId;
        }
    }
}
