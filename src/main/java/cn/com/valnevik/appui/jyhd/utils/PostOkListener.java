/*
 * Base callback for submit requests. Every outcome first dismisses the shared progress dialog;
 * success with status "ok" then runs the subclass's onOk, while other statuses, HTTP errors and
 * network failures end in a toast.
 */
package cn.com.valnevik.appui.jyhd.utils;

import java.io.IOException;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 提交类请求（回 PostOkDTO）的回调：关闭进度框，状态为 "ok" 时执行 onOk，否则提示服务端的说明或错误
 */
public abstract class PostOkListener implements LK_OkHttpUtil.OnRequestListener {

    protected abstract void onOk();

    @Override
    public void onSuccess(Object result, int code) {
        MyProgressDialog.getInstance().dismiss();
        // The result must be a PostOkDTO or a subclass such as VideoRoomData. A null description
        // is shown as "null".
        PostOkDTO ok = (PostOkDTO) result;
        if ("ok".equals(ok.getStatus())) {
            onOk();
        } else {
            ToastUtils.getInstance().show(String.valueOf(ok.getDescription()));
        }
    }

    @Override
    public void onError(int code, Exception e) {
        MyProgressDialog.getInstance().dismiss();
        ToastUtils.getInstance().show("错误提示：" + code);
    }

    @Override
    public void onFailure(IOException e) {
        MyProgressDialog.getInstance().dismiss();
        ToastUtils.getInstance().show("网络出现问题");
    }
}
