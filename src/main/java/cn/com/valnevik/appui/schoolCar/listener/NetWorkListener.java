/*
 * Two callbacks, success and error, each given an int flag so one listener can serve several
 * requests.
 */
package cn.com.valnevik.appui.schoolCar.listener;

/**
 * 校车接口请求结果，Flag 为发请求时给的标记（失败时为 UpCarNetWork.ERROR）
 */
public interface NetWorkListener {
    void NetWorkSuccess(int Flag);

    void NetWorkError(int Flag);
}
