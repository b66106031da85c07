/*
 * Lets the logged-in user change their password. onOk reads the three input fields and has PanDuan
 * check them against the password kept in DemoApplication, then posts the user name, stored
 * password and new password to Connector.CHANGEPASSWORD. On an "ok" status the screen closes and
 * logout records the logged-out state, finishes whichever home screen the user theme selects and
 * opens LoginActivity. Any other status, HTTP error or I/O failure only shows a toast. The
 * progress dialog shown before the request is dismissed in each of the three callbacks.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.activity.LoginActivity;
import cn.com.valnevik.appui.activity.MainActivity;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.homepager.activity.SdMainActivity;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText etjiu, etxin, etque;//原密码,新密码,确定密码
    private Button btn_change_password;//更改密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        viewInit();
    }

    //initiate control
    private void viewInit() {
        // The fields are bound here from onCreate, so onOk relies on viewInit having run before
        // the button can be pressed.
        etjiu = this.findViewById(R.id.et_change_pass1);
        etxin = this.findViewById(R.id.et_change_pass2);
        etque = this.findViewById(R.id.et_change_pass3);
        btn_change_password = findViewById(R.id.btn_change_password);
        // Button background and title bar colour both come from ChangeThemeColorUtils, so this
        // screen follows the app-wide theme.
        ChangeThemeColorUtils.getInstance().setButtonBackGround(btn_change_password);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
    }

    /**
     * 确定按钮
     */
    public void onOk(View v) {
        // The stored password must be non-null because PanDuan calls equals on it.
        String username = DemoApplication.getInstance().getUserName();
        String userpass = DemoApplication.getInstance().getPassword();
        final String jiupass = etjiu.getText().toString();
        final String xinpass = etxin.getText().toString();
        final String quepass = etque.getText().toString();
        // PanDuan shows its own toast when it rejects the input, so on false nothing else happens
        // here.
        boolean panDuan = PanDuan(userpass, jiupass, xinpass, quepass);
        if (panDuan) {
            Map<String, String> param = new HashMap<>();
            param.put("username", username);
            // The stored password rather than the typed old one is sent, but PanDuan has already
            // required the two to be equal, so they carry the same value.
            param.put("password", userpass);
            param.put("newPassword", xinpass);
            MyProgressDialog.getInstance().show(getResources().getString(R.string.shujushangchuan), ChangePasswordActivity.this);
            // The request is a form post of username, password and newPassword, and its response
            // is parsed into PostOkDTO.
            LK_OkHttpUtil.getOkHttpUtil().post(Connector.CHANGEPASSWORD, param, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object result, int id) {
                    PostOkDTO ok = (PostOkDTO) result;
                    // Only the exact status "ok" counts as success; anything else shows the
                    // server's description text.
                    if (ok.getStatus().equals("ok")) {
                        //销毁activity
                        finish();
                        // finish() only marks this activity for closing, so logout can still show
                        // its dialog and start LoginActivity from this context.
                        logout();
                    } else {
                        //错误提示
                        ToastUtils.getInstance().show(ok.getDescription().toString());
                    }
                    //dismiss结束
                    MyProgressDialog.getInstance().dismiss();
                }

                @Override
                public void onError(int status, Exception e) {
                    //错误提示
                    ToastUtils.getInstance().show("错误提示：" + status);
                    //dismiss结束
                    MyProgressDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(IOException e) {
                    //错误提示
                    ToastUtils.getInstance().show("网络出现问题");
                    //dismiss结束
                    MyProgressDialog.getInstance().dismiss();
                }
            });
        }
    }

    /**
     * 判断
     */
    private boolean PanDuan(String userpass, String jiupass, String xinpass, String quepass) {
        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears. For example, with a wrong old password and an empty new one, only the
        // wrong-old-password toast is shown.
        boolean b = false;
        if (jiupass.isEmpty()) {
            ToastUtils.getInstance().show("旧密码不能为空");
        } else if (!userpass.equals(jiupass)) {
            ToastUtils.getInstance().show("旧密码输入错误");
        } else if (xinpass.isEmpty()) {
            // The new password is only required to be non-empty. It may equal the old one.
            ToastUtils.getInstance().show("新密码不能为空");
        } else if (!quepass.equals(xinpass)) {
            // The confirmation must match the new password exactly, including case and spaces.
            ToastUtils.getInstance().show("确认密码与新密码不相符");
        } else {
            b = true;
        }
        return b;
    }

    /**
     * 账号退出
     */
    void logout() {
        // 显示退出账号的动画
        MyProgressDialog.getInstance().show(getResources().getString(R.string.Are_logged_out), ChangePasswordActivity.this);
        // 保存一个状态已退出账号
        AccessInfo.getInstance().saveInfo("ISLOGIN", false);
        // 清除个人资料缓存，下一个登录的账号重新获取
        AccessInfo.getInstance().saveInfo("USERGX", null);
        MyProgressDialog.getInstance().dismiss();
        // Theme 4 means SdMainActivity is the home screen in use; every other theme uses
        // MainActivity. The matching static main reference must already be set by that activity.
        if (UserInfoUtils.getInstance().getUserTheme() == 4) {
            SdMainActivity.main.finish();
        } else {
            // 销毁主界面
            MainActivity.main.finish();
        }
        // 跳转到登录界面
        startActivity(new Intent(this, LoginActivity.class));
    }
}
