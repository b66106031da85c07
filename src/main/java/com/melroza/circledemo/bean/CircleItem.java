/*
 * Holds one feed post as its getters expose it. Which group of fields is filled depends on
 * DynamicType: link fields for links, DynamicImages for pictures and the video fields for videos.
 * The favor and comment lists start empty and the getters return the lists themselves, so callers
 * that add or remove entries change the post directly. getCurUserFavortId scans the favors to tell
 * whether a given user already liked the post.
 */
package com.melroza.circledemo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条班级圈动态。DynamicType：0 纯文本、1 网址、2 图片、3 视频
 */
public class CircleItem extends BaseBean {
    private int DynamicId;
    private String DynamicType;
    private User DynamicUser;
    private String ContentText;
    private String CreateTime;
    private List<FavortItem> DynamicFavors = new ArrayList<>();
    private List<CommentItem> DynamicComments = new ArrayList<>();
    /** 网址动态 */
    private String LinkImg;
    private String LinkTitle;
    private String LinkUrl;
    /** 图片动态 */
    private List<PhotoInfo> DynamicImages = new ArrayList<>();
    /** 视频动态 */
    private String VideoUrl;
    private String VideoImg;
    /** 文字是否展开（本地状态） */
    private transient boolean isExpand;

    public int getDynamicId() {
        return DynamicId;
    }

    public String getDynamicType() {
        return DynamicType;
    }

    public User getDynamicUser() {
        return DynamicUser;
    }

    public String getContentText() {
        return ContentText;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public List<FavortItem> getDynamicFavors() {
        return DynamicFavors;
    }

    public List<CommentItem> getDynamicComments() {
        return DynamicComments;
    }

    public String getLinkImg() {
        return LinkImg;
    }

    public String getLinkTitle() {
        return LinkTitle;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public List<PhotoInfo> getDynamicImages() {
        return DynamicImages;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getVideoImg() {
        return VideoImg;
    }

    /**
     * isExpand is transient, so Java serialization leaves it out and a deserialized post starts
     * collapsed (false).
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * True only for a non-null, non-empty list; hasComment applies the same rule to comments.
     */
    public boolean hasFavort() {
        return DynamicFavors != null && DynamicFavors.size() > 0;
    }

    public boolean hasComment() {
        return DynamicComments != null && DynamicComments.size() > 0;
    }

    /**
     * 该用户对这条动态的赞的 id，没赞过返回 -1
     */
    public int getCurUserFavortId(int curUserId) {
        // Returns the id of the first favor whose user has curUserId and skips favors with no
        // user. For example, favors by users 3 and 7 with ids 11 and 12 give 12 for curUserId 7
        // and -1 for 5.
        for (FavortItem item : DynamicFavors) {
            if (item.getUser() != null && item.getUser().getId() == curUserId) {
                return item.getId();
            }
        }
        return -1;
    }
}
