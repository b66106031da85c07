/*
 * Callback that receives the refreshed attachment list of a live class.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

import java.util.List;

import cn.com.valnevik.appui.jyhd.base.FileListDTO;

/**
 * 直播课堂附件列表更新
 */
public interface OnUpdateFileListener {
    void OnUpdateFile(List<FileListDTO.LiveClassAttachmentBean> list);
}
