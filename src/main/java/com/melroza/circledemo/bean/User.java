/*
 * Immutable user record set once in the constructor. There are no setters, so DatasUtil replaces
 * curUser with a new User instead of changing the existing one.
 */
package com.melroza.circledemo.bean;

/**
 * 班级圈用户（动态作者、点赞人、评论人）
 */
public class User extends BaseBean {
    private int Id;
    private String Name;
    private String HeadImage;

    public User(int id, String name, String headImage) {
        this.Id = id;
        this.Name = name;
        this.HeadImage = headImage;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getHeadImage() {
        return HeadImage;
    }
}
