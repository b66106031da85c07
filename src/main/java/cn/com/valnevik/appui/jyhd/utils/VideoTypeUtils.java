/*
 * Holds one shared instance that fetches video categories and per-category live class lists over
 * HTTP, keeping each list in listMap under the category id as a string. getHttpVideoType hands the
 * categories or an error text to the type listener. getHttpVideoData either replaces a category's
 * stored list (empty liveClassId) or appends to it, then reports to the data listener; a callback
 * with no listener set is dropped. HXLogin posts the user id and sets MyApplication.HuanXinState
 * on an "ok" status, while HXLogout clears the instance, both listeners and that flag.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.util.Log;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.jyhd.activity.VideoHuanXinState;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.base.VideoTypeDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnVideoTypeDataListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnVideoTypeListener;

import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.utils.ToastUitl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class VideoTypeUtils {

    /**
     * The shared instance, built lazily by getInstance and set back to null by HXLogout, so the
     * next getInstance call starts with an empty listMap and no listeners.
     */
    private static VideoTypeUtils instances = null;
    private OnVideoTypeListener listenerType;
    private OnVideoTypeDataListener listenerData;

    /**
     * Keys are the category id as a decimal string, e.g. category 7 is stored under "7"; every
     * reader and writer below builds the key the same way.
     */
    public Map<String, List<VideoLiveStreamingDTO.LiveClassListBean>> listMap = new HashMap<>();

    /**
     * Creates the instance on the first call or after HXLogout, and otherwise returns the same
     * one.
     */
    public static VideoTypeUtils getInstance() {
        if (instances == null) {
            synchronized (AccessInfo.class) {
                instances = new VideoTypeUtils();
            }
        }
        return instances;
    }


    public void setTypeListener(OnVideoTypeListener listener) {
        this.listenerType = listener;
    }

    public void setDataListener(OnVideoTypeDataListener listener) {
        this.listenerData = listener;
    }

    /**
     * Returns the stored list for the category, or a new empty list when none is stored; that
     * empty list is not put into listMap, so adding to it leaves the stored data unchanged.
     */
    public List<VideoLiveStreamingDTO.LiveClassListBean> getDataVideoList(int categoryId) {

        List<VideoLiveStreamingDTO.LiveClassListBean> list;
        if (listMap.containsKey("" + categoryId)) {
            Log.d("------------", "获取成功的时候categoryId = " + categoryId);

            list = listMap.get("" + categoryId);
        } else {
            Log.d("------------", "获取失败的时候categoryId = " + categoryId);

            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Replaces any earlier list for the category; list must be non-null because its size is logged
     * first.
     */
    public void setDataVideoList(int categoryId, List<VideoLiveStreamingDTO.LiveClassListBean> list) {

        Log.d("------------", "保存的时候DATASIZE = " + list.size());
        listMap.put(categoryId + "", list);
    }

    /**
     * Appends to the list already stored for the category and puts it back under the same key, so
     * the category must have been stored first, e.g. by a request with an empty liveClassId.
     */
    public void addDataVideoList(int categoryId, List<VideoLiveStreamingDTO.LiveClassListBean> list) {

        List<VideoLiveStreamingDTO.LiveClassListBean> lists = listMap.get(categoryId + "");

        lists.addAll(list);

        listMap.put(categoryId + "", lists);
    }

    /**
     * The current user name is appended to the endpoint path. HTTP errors report the error prefix
     * plus the code, I/O failures a fixed network-problem text, and both go through
     * onGetVideoTypeError.
     */
    public void getHttpVideoType() {
        LK_OkHttpUtil.getOkHttpUtil().get(Connector.GETLIVECLASSCATEGORYLIST + DemoApplication.getInstance().getUserName(), VideoTypeDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int requestCode) {
                VideoTypeDTO typeDTO = (VideoTypeDTO) response;
                // Only a success value of 10000 passes the returned categories on; any other value
                // reports the server message as an error.
                if (typeDTO.getSuccess() == 10000) {


                    if (null != listenerType)
                        listenerType.onGetVideoType(typeDTO.getRerurnValue());


                } else {


                    if (null != listenerType)
                        listenerType.onGetVideoTypeError(typeDTO.getMessage());

                }
            }


            @Override
            public void onError(int errCode, Exception e) {
                if (null != listenerType)
                    listenerType.onGetVideoTypeError("错误提示：" + errCode);

            }

            @Override
            public void onFailure(IOException e) {

                if (null != listenerType)
                    listenerType.onGetVideoTypeError("网络出现问题");
            }
        });
    }


    /**
     * Loads one page of live classes for a category, with user name, categoryId and liveClassId
     * filled into the URL format. An empty liveClassId replaces the stored list and any other
     * value appends to it, e.g. "" then "42" leaves both pages under the category. The listener
     * gets only the new page, together with categoryId, liveClassId and position, so the caller
     * can tell which request answered.
     */
    public synchronized void getHttpVideoData(final int categoryId, final String liveClassId, final int position) {
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETLIVECLASSLISTBYCATEGORYID, DemoApplication.getInstance().getUserName(), categoryId, liveClassId), VideoLiveStreamingDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int requestCode) {

                VideoLiveStreamingDTO dto = (VideoLiveStreamingDTO) response;
                if (dto.getSuccess() == 10000) {

                    if (liveClassId.equals("")) {

                        setDataVideoList(categoryId, dto.getRerurnValue());

                    } else {


                        addDataVideoList(categoryId, dto.getRerurnValue());
                    }

                    if (null != listenerData)
                        listenerData.onGetHttpData(dto.getRerurnValue(), categoryId, liveClassId, position);

                } else {
                    if (null != listenerData)
                        listenerData.onGetHttpDataError(dto.getMessage(), categoryId);


                }
            }

            @Override
            public void onError(int errCode, Exception e) {
                if (null != listenerData)
                    listenerData.onGetHttpDataError("错误提示：" + errCode, categoryId);


            }

            @Override
            public void onFailure(IOException e) {

                if (null != listenerData)
                    listenerData.onGetHttpDataError("网络出现问题", categoryId);

            }
        });
    }


    /**
     * Sends the current user id as the "userId" form field. Only a status of exactly "ok" sets the
     * shared flag; any other status shows the description as a short toast, and errors or failures
     * are only logged.
     */
    public void HXLogin() {


        HashMap<String, String> map = new HashMap<>();


        Log.d("HxUserId-----", UserInfoUtils.getInstance().getUserID() + " name:" + UserInfoUtils.getInstance().getUserNick());


        map.put("userId", UserInfoUtils.getInstance().getUserID() + "");


        LK_OkHttpUtil.getOkHttpUtil().post(Connector.RegisterHuanXin, map, VideoHuanXinState.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int requestCode) {


                VideoHuanXinState bean = (VideoHuanXinState) response;
                Log.d("HxRegisterSuccess-----", "state: " + bean.getStatus() + "  description: " + bean.getDescription());

                if (bean.getStatus().equals("ok")) {

                    MyApplication.HuanXinState = true;


                } else {

                    ToastUitl.showShort(bean.getDescription() + " ");
                }


            }

            @Override
            public void onError(int errCode, Exception e) {
                Log.d("HxRegisterError-----", "errCode:" + errCode + "  " + e.getMessage());

            }

            @Override
            public void onFailure(IOException e) {

                Log.d("HxRegisterFailure-----", e.getMessage());
            }
        });


    }

    /**
     * listMap is not cleared here; dropping the instance reference makes getInstance build a new
     * one with an empty map.
     */
    public void HXLogout() {
        instances = null;
        listenerType = null;
        listenerData = null;
        MyApplication.HuanXinState = false;
    }


}
