/*
 * Holds one picture's address in a public ImageUrl field and has no logic.
 */
package com.melroza.circledemo.bean;

/**
 * 图片动态的一张图片
 */
public class PhotoInfo extends BaseBean {
    public String ImageUrl;
}
