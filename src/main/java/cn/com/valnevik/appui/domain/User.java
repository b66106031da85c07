/*
 * Plain data holder for one contact. header, type, nick, avatar and username can be read back,
 * while classname and classid have setters only. ContactlistFragment filters on type and sorts on
 * header, and ContactAdapter shows nick, avatar and header.
 */
package cn.com.valnevik.appui.domain;

/**
 * 通讯录联系人。header 为按拼音首字母的分组（A-Z 或 #），type 为筛选分类（"2" 同事、班级名、"集团"、"园长"）。
 */
public class User {
    private String username;
    private String nick;
    private String avatar;
    private String classname;
    /** 通讯录里放的是手机号 */
    private String classid;
    /**
     * Must be non-null for every listed contact, because the list is sorted with header.compareTo
     * and sections are built from it.
     */
    private String header;
    /**
     * Compared with String.equals against the contacts filter, so it must match the filter text
     * exactly.
     */
    private String type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
