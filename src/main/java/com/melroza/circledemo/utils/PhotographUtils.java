/*
 * Forwards compression directly to the shared PhotographUtils in jyhd.lkcj.utils and adds no
 * behaviour of its own.
 */
package com.melroza.circledemo.utils;

/**
 * 班级圈图片上传前压缩：与巡检用同一压缩（转正、长边 1280 以内的 JPEG）
 */
public class PhotographUtils {

    /**
     * 压缩 srcPath 的图片写到 desPath（可与 srcPath 相同）；读不出图片时不改动文件。
     */
    public static void compressPicture(String srcPath, String desPath) {
        cn.com.valnevik.appui.jyhd.lkcj.utils.PhotographUtils.compressPicture(srcPath, desPath);
    }
}
