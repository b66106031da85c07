/*
 * Progress callback called as each image of a batch is handled.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

/**
 * 多张图片逐张上传：第 index 张（从 0 起）已处理，共 count 张
 */
public interface OnShangChuanListener {
    void chuan(int index, int count);
}
