package cn.com.valnevik.appui.jyhd.activity;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;

/**
 * 直播聊天注册（RegisterHuanXin）的回调，只有 status / description。
 */
public class VideoHuanXinState extends PostOkDTO {
}
