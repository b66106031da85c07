/*
 * Monthly evaluation of one child. A single TeacherBehaviorListBean holds the record id, the
 * comment and the scored items. Setters on the comment, the item list and each score let the
 * screen edit this same object before it is serialised back. Field names must therefore match the
 * JSON on both read and write.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 一个幼儿一个月的评价（BehaviorCommentCustomMobile）：评价项目的星数和评语；
 * 提交时整个 teacherBehaviorList 转成 JSON 交回（BehaviorCommentMobileCustom 的 childBehavior）
 */
public class PingJiaDTO extends PostOkDTO {

    /**
     * A single object, not a list, even though the name suggests one.
     */
    private TeacherBehaviorListBean teacherBehaviorList;

    public TeacherBehaviorListBean getTeacherBehaviorList() {
        return teacherBehaviorList;
    }

    public static class TeacherBehaviorListBean {
        /** 还没有评价时为 "0" */
        private String childBehaviorId;
        private String behaviorComment;
        /**
         * Each item carries its own name, icon path and star score; setItemList swaps all items at
         * once.
         */
        private List<ItemListBean> itemList;

        public String getChildBehaviorId() {
            return childBehaviorId;
        }

        public String getBehaviorComment() {
            return behaviorComment;
        }

        public void setBehaviorComment(String behaviorComment) {
            this.behaviorComment = behaviorComment;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        /**
         * Stores the list reference as given, so later changes to that list show up in the
         * serialised result.
         */
        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public static class ItemListBean {
            private String itemName;
            /** 图标地址（接在 Connector.URLS 后） */
            private String imageUrl;
            /** 星数 "0"–"5" */
            private String score;

            public String getItemName() {
                return itemName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getScore() {
                return score;
            }

            /**
             * Takes the star count as text so it serialises in the same form it arrived.
             */
            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
