package cn.com.valnevik.appui.schoolCar.modue;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;

/**
 * 上下车刷卡记录（GetChildsSwipeCardRecord）的应答：只看 Success / Message
 */
public class UpDownCar extends PostOkDTO {
}
