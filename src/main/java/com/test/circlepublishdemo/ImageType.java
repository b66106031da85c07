package com.test.circlepublishdemo;

/**
 *加载图片时候 需要显示的形状样式
 */

public enum ImageType {
    /**
     * 圆形
     */
    CIRCULAR,

    /**
     * 圆角矩形
     */
    ROUNDEDRECTANGLE,

    /**
     * 矩形
     */
    RECTANGLE,
}
