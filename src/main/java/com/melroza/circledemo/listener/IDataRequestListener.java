package com.melroza.circledemo.listener;

/**
 * 网络请求结果回调（主线程）
 */
public interface IDataRequestListener {
    /** @param object 按请求的类解析好的返回 */
    void loadSuccess(Object object);

    /** @param errorCode http 状态码，网络异常时为 -1 */
    void loadFail(int errorCode, String exception);
}
