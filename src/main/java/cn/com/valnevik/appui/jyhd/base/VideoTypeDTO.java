/*
 * Category list for live classes, read through the Success and RerurnValue fields of PostOkDTO.
 * Each Serializable entry pairs an int id with a display name.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * 直播课堂分类列表（GetLiveClassCategoryList）的回调：Success 为 10000 时 RerurnValue 是分类，
 * 第一项是“全部”（id -1）。
 */
public class VideoTypeDTO extends PostOkDTO implements Serializable {

    /**
     * The spelling and capitals must stay as in the JSON, since Gson binds by field name.
     */
    private List<RerurnValueBean> RerurnValue;

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean implements Serializable {
        /**
         * An int, so the all-categories entry is told apart by comparing it with -1.
         */
        private int LiveClassCategoryId;
        /** 分类名称（tab 标题） */
        private String LiveClassCategoryName;

        public int getLiveClassCategoryId() {
            return LiveClassCategoryId;
        }

        public String getLiveClassCategoryName() {
            return LiveClassCategoryName;
        }
    }
}
