/*
 * Chooses whether LK_ImageLoader rounds and crops an image or leaves it unchanged.
 */
package testlibrary.hylk.com.loginlibrary.enums;

/** 图片显示方式：NORMAL 原样，ROUNDED 圆角 */
public enum ImageShowType {
    NORMAL, ROUNDED
}
