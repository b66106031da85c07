/*
 * Resends examination records that were stored as not uploaded. It runs on a new background thread
 * so the database query and request setup stay off the caller's thread. The records go in one form
 * post with the kgId from preferences, and stored rows are deleted only on a success code.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity.noupload;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.global.UrlConstants;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

public class NoUploadUtil {

    public static void upload() {

        // Returns at once; the outcome is only logged, so callers receive no result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**没上传的体检信息上传*/
                final ArrayList<ExaminationDTO> list = new NoUploadDao(DemoApplication.getContext()).queryAllNoUpload();
                LK_LogUtil.D("未上传的体检list： " + list.size() + "个");
                // Nothing is posted when no records are pending.
                if (list.size() > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // kgId is read at call time, falls back to 0 when unset, and is sent as a
                    // string.
                    map.put("kgId", PrefUtils.getInt(LK_MyApplication.getContext(), "kgId", 0) + "");
                    map.put("ExaminationInfo", new Gson().toJson(list));
                    LK_OkHttpUtil.getOkHttpUtil().post(UrlConstants.JK_API_EXAMINATION_RECORD, map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                        @Override
                        public void onSuccess(Object result, int respoceCode) {
                            LK_LogUtil.D("未上传的体检记录续传成功");
                            // The records sent are removed only when the server took them (Success
                            // 10000); others, and those stored meanwhile, are kept for the next call.
                            if (((PostOkDTO) result).getSuccess() == 10000) {
                                new NoUploadDao(DemoApplication.getContext()).delete(list.get(list.size() - 1).noUploadId);
                            }
                        }

                        @Override
                        public void onError(int respoceCode, Exception e) {
                            LK_LogUtil.D("未上传的体检记录续传失败onError");
                        }

                        @Override
                        public void onFailure(IOException e) {
                            LK_LogUtil.D("未上传的体检记录续传失败onFailure");
                        }
                    });
                }
            }
        }).start();
    }
}
