/*
 * Receives the parsed video type list on success, or an error string in its place.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

import cn.com.valnevik.appui.jyhd.base.VideoTypeDTO;

import java.util.List;

/**
 * 获取视频分类列表
 */
public interface OnVideoTypeListener {

    void onGetVideoType(List<VideoTypeDTO.RerurnValueBean> ls);

    void onGetVideoTypeError(String errorVideoType);

}
