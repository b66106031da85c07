/*
 * Immutable comment built once from an id, an author, a replied-to user and the text.
 * CommentListView shows the replied-to user, when there is one, after the author.
 */
package com.melroza.circledemo.bean;

/**
 * 评论：ToReplyUser 为空是评论动态，不为空是回复该用户的评论
 */
public class CommentItem extends BaseBean {
    private int Id;
    private User User;
    private User ToReplyUser;
    private String Content;

    public CommentItem(int id, User user, User toReplyUser, String content) {
        this.Id = id;
        this.User = user;
        this.ToReplyUser = toReplyUser;
        this.Content = content;
    }

    public int getId() {
        return Id;
    }

    public User getUser() {
        return User;
    }

    public User getToReplyUser() {
        return ToReplyUser;
    }

    public String getContent() {
        return Content;
    }
}
