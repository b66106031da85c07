/*
 * Immutable like that holds its id, which getCurUserFavortId returns, and the user who gave it.
 */
package com.melroza.circledemo.bean;

/**
 * 点赞
 */
public class FavortItem extends BaseBean {
    private int Id;
    private User User;

    public FavortItem(int id, User user) {
        this.Id = id;
        this.User = user;
    }

    public int getId() {
        return Id;
    }

    public User getUser() {
        return User;
    }
}
