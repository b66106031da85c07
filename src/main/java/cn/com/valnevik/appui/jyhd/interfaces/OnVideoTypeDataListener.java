/*
 * Callback for a page of live class entries with a flag, message and page count; on failure it
 * gets the error text with the same flag.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;

import java.util.List;

public interface OnVideoTypeDataListener {
    void onGetHttpData(List<VideoLiveStreamingDTO.LiveClassListBean> result, int flag, String msg, int pageCount);

    void onGetHttpDataError(String error, int flag);
}
