/*
 * Shows one notice passed as the NOTICEEXAMINE extra and offers a receipts button when the current
 * user appears to be the sender. receipts fetches the receipt list for the notice's uuid. On an
 * "ok" status it hands that list to HuiNotificationActivity as the HZLIST extra; any other outcome
 * closes the progress dialog and shows a toast.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.base.NotificationHuiZhiDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.io.Serializable;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 通知详情（附加 "NOTICEEXAMINE"）。自己发的通知可查看回执（HuiNotificationActivity，附加 "HZLIST"）。
 */
public class NoticeExamineActivity extends BaseActivity {

    private NotificationDTO dto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_examine);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // The extra is required, because the views below read from it directly.
        dto = (NotificationDTO) getIntent().getSerializableExtra("NOTICEEXAMINE");
        ((TextView) findViewById(R.id.notice_title)).setText(dto.getTitle());
        ((TextView) findViewById(R.id.notice_info)).setText(dto.getNotifiactionType() + "    " + dto.getAddresser() + "    " + dto.getTime());
        ((TextView) findViewById(R.id.notice_content)).setText(dto.getMessage_content());
        // 通知里只有发件人昵称：与自己的昵称相同即是自己发的
        String nick = UserInfoUtils.getInstance().getUserNick();
        // An empty nick never matches, so users without a nickname never get the button.
        if (!TextUtils.isEmpty(nick) && nick.equals(dto.getAddresser())) {
            View receipts = findViewById(R.id.notice_receipts);
            receipts.setVisibility(View.VISIBLE);
            receipts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receipts();
                }
            });
        }
    }

    private void receipts() {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // The notice's uuid is formatted into the receipts endpoint URL.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.BIZMESSAGELISTBYRECEIVERMINGXI, dto.getUuid()), NotificationHuiZhiDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int code) {
                // All three callbacks dismiss the dialog first, so it closes on success, server
                // error and network failure alike.
                MyProgressDialog.getInstance().dismiss();
                NotificationHuiZhiDTO huiZhi = (NotificationHuiZhiDTO) result;
                // Only the status "ok" opens the list; anything else shows the server's
                // description.
                if (huiZhi.getStatus().equals("ok")) {
                    Intent intent = new Intent(NoticeExamineActivity.this, HuiNotificationActivity.class);
                    // The list is cast to Serializable for the extra, so its runtime type must be
                    // serializable, for example an ArrayList.
                    intent.putExtra("HZLIST", (Serializable) huiZhi.getBizMessageList());
                    startActivity(intent);
                } else {
                    ToastUtils.getInstance().show(huiZhi.getDescription().toString());
                }
            }

            @Override
            public void onError(int code, Exception e) {
                MyProgressDialog.getInstance().dismiss();
                // onError shows the response code, while onFailure covers I/O failure with a fixed
                // message.
                ToastUtils.getInstance().show("错误提示：" + code);
            }

            @Override
            public void onFailure(IOException e) {
                MyProgressDialog.getInstance().dismiss();
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }
}
