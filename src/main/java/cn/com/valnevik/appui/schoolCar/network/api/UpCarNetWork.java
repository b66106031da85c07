/*
 * The select listener, when set, takes every success, even for plain flags, and receives the flag
 * minus 2204 as the list position. A reply whose code is not 10000 is logged with its flag and
 * message and then takes the same path as a network failure.
 */
package cn.com.valnevik.appui.schoolCar.network.api;

import android.app.Activity;

import java.io.IOException;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.schoolCar.listener.NetWorkListener;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 校车上下车接口：每个请求一个实例。成功（Success 为 10000）时，设了 NetWorkSelectListener 的（批量下车）
 * 回调 NetWorkSuccess(flag, 列表位置)，否则回调 NetWorkListener.NetWorkSuccess(flag)；
 * 网络出错或服务端没办成时回调 NetWorkListener.NetWorkError(ERROR)。
 */
public class UpCarNetWork {

    /** 请求失败时 NetWorkError 收到的 flag */
    public static final int ERROR = 1103;
    /** 批量下车的 flag 为 列表位置 + XIACHE */
    private static final int XIACHE = 2204;

    private NetWorkListener netWorkListener;
    private NetWorkSelectListener selectListener;

    public interface NetWorkSelectListener {
        void NetWorkSuccess(int Flag, int key);
    }

    public static UpCarNetWork newInstance(Activity activity) {
        return new UpCarNetWork();
    }

    public void setNetWorkListener(NetWorkListener listener) {
        netWorkListener = listener;
    }

    public void onSetSelectListener(NetWorkSelectListener listener) {
        selectListener = listener;
    }

    /** 发 GET 请求，应答按 cls（PostOkDTO 的子类）解析 */
    public void setUrl(final int flag, String url, Class<?> cls) {
        LK_OkHttpUtil.getOkHttpUtil().get(url, cls, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int what) {
                // The cast needs cls to extend PostOkDTO; any other class throws
                // ClassCastException inside the callback.
                PostOkDTO dto = (PostOkDTO) result;
                if (dto.getSuccess() != 10000) {
                    LogUtils.d("校车接口 " + flag + "：" + dto.getMessage());
                    error();
                } else if (selectListener != null) {
                    // For example flag 2207 gives position 3 (2207 minus 2204); a flag not built
                    // from XIACHE yields a meaningless or negative position.
                    selectListener.NetWorkSuccess(flag, flag - XIACHE);
                } else if (netWorkListener != null) {
                    netWorkListener.NetWorkSuccess(flag);
                }
            }

            @Override
            public void onError(int what, Exception e) {
                error();
            }

            @Override
            public void onFailure(IOException e) {
                error();
            }
        });
    }

    /**
     * Without a NetWorkListener failures pass silently, even when a select listener is set.
     */
    private void error() {
        if (netWorkListener != null) {
            netWorkListener.NetWorkError(ERROR);
        }
    }
}
