/*
 * Callback that hands a loaded page of notices back to the code that requested it.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

import java.util.List;

import cn.com.valnevik.appui.jyhd.base.NotificationDTO;

/**
 * 通知列表请求成功后回传该页通知
 */
public interface OnNotifiactionListener {
    void OnNotifiactionHttpListener(List<NotificationDTO> dtoList);
}
