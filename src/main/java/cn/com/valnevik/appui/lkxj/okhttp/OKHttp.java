/*
 * Lazily created singleton that sends a GET through LK_OkHttpUtil and routes its three outcomes to
 * one OnHttpListener. The listener is read when the request starts, so setListener must come
 * first; a later call does not redirect replies already in flight. The flag comes back unchanged
 * so one listener can tell concurrent requests apart.
 */
package cn.com.valnevik.appui.lkxj.okhttp;

import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 巡检模块的 GET 请求：回复用 Gson 解析成给定的类，交给发请求时设置的监听（主线程）。
 * 回复不能用（非 2xx、空、解析失败）时 OnSucceed 的结果为 null 并带提示；连不上时回调 Error()。
 */
public class OKHttp {

    private static OKHttp instance;
    private OnHttpListener listener;

    public static OKHttp getInstance() {
        if (instance == null) {
            synchronized (OKHttp.class) {
                if (instance == null) {
                    instance = new OKHttp();
                }
            }
        }
        return instance;
    }

    public void setListener(OnHttpListener listener) {
        this.listener = listener;
    }

    public <T> void getAsynHttp(final int flag, String url, Class<T> clz) {
        // Captured now so the reply reaches this request's listener even if another screen sets a
        // new one meanwhile; a null listener here throws when the reply arrives.
        final OnHttpListener l = listener;
        LK_OkHttpUtil.getOkHttpUtil().get(url, clz, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int code) {
                l.OnSucceed(flag, result, null);
            }

            @Override
            public void onError(int code, Exception e) {
                // HTTP code and exception are dropped; only the fixed message reaches the
                // listener.
                l.OnSucceed(flag, null, "数据获取失败");
            }

            @Override
            public void onFailure(IOException e) {
                l.Error();
            }
        });
    }

    public interface OnHttpListener {
        /** @param bean 解析好的回复，失败时为 null（message 为提示） */
        <T> void OnSucceed(int flag, T bean, String message);

        void Error();
    }
}
