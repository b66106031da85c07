/*
 * Edits the user's phone number and email address. The screen is pre-filled from a MyuserinfoBean
 * passed as the "INFO" extra, and the nickname label is set through UserUtils. onOk requires both
 * fields to be non-empty, checks the phone with isMobileNum and the email with isEmail, and then
 * posts them with the user name and nickname to MODIFYPARENTINFORMATION. On an "ok" reply the
 * screen closes and sets MyInformationActivity.gg.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.MyInformationDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.utils.UserUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 修改个人信息界面
 *
 */
public class ChangeMyInformationActivity extends BaseActivity{
    private EditText yx_ed;// 邮箱框
    private EditText dh_ed;// 电话框
    private TextView user_username_xg;// 用户名
    private Button tijiao_bu;// 提交按钮
    private MyInformationDTO.MyuserinfoBean myuserinfoBean;// 个人信息实体
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_my_information);
        myuserinfoBean = (MyInformationDTO.MyuserinfoBean) getIntent().getExtras().getSerializable("INFO");
        viewInit();
    }

    private void viewInit() {
        user_username_xg = findViewById(R.id.user_username_yh);
        yx_ed = findViewById(R.id.yx_ed);
        dh_ed = findViewById(R.id.dh_ed);
        tijiao_bu = findViewById(R.id.tijiao_bu);

        ChangeThemeColorUtils.getInstance().setButtonBackGround(tijiao_bu);
        this.findViewById(R.id.title_bar).setBackgroundColor(
                getResources().getColor(
                        ChangeThemeColorUtils.getInstance().getTitleColor()));
        // The user-name label shows the current nickname as supplied by UserUtils.
        UserUtils.setCurrentUserNick(user_username_xg);

        // Only non-null values are copied, so a missing phone or email leaves that field empty.
        if (myuserinfoBean.getPhone() != null) {
            dh_ed.setText(myuserinfoBean.getPhone().toString());
        }
        if (myuserinfoBean.getEmail() != null) {
            yx_ed.setText(myuserinfoBean.getEmail().toString());
        }

    }

    public void onOk(View v) {
        boolean xx = false;
        // Both fields must be non-empty before any format check runs.
        if (!yx_ed.getText().toString().equals("") && !dh_ed.getText().toString().equals("")) {
            xx = true;
        }

        if (xx) {
            // The phone is checked before the email, so only the first failure is reported.
            if (!isMobileNum(dh_ed.getText().toString())) {
                Toast.makeText(this, "手机或电话输入不正确！", Toast.LENGTH_LONG).show();
            } else if (!isEmail(yx_ed.getText().toString())) {
                Toast.makeText(this, "邮箱地址不正确！", Toast.LENGTH_LONG).show();
            } else {
                // 填写提交信息
                Map<String, String> param = new HashMap<>();
                param.put("username", DemoApplication.getInstance().getUserName());
                // childid and relationshipid are always sent as "0"; only email and phone come
                // from the form.
                param.put("childid", "0");
                param.put("nickname", UserInfoUtils.getInstance().getUserNick());
                param.put("relationshipid", "0");
                param.put("email", yx_ed.getText().toString());
                param.put("phone", dh_ed.getText().toString());

                // 显示进度提示框
                MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);

                LK_OkHttpUtil.getOkHttpUtil().post(Connector.MODIFYPARENTINFORMATION, param, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int id) {
                        PostOkDTO ok = (PostOkDTO) result;
                        if (ok.getStatus().equals("ok")) {
                            // On success the screen closes and raises MyInformationActivity.gg in
                            // the same callback, before the dialog is dismissed.
                            finish();
                            MyInformationActivity.gg = true;
                        } else {
                            ToastUtils.getInstance().show(ok.getDescription().toString());
                        }

                        // 取消进度提示框
                        MyProgressDialog.getInstance().dismiss();

                    }

                    @Override
                    public void onError(int id, Exception e) {
                        ToastUtils.getInstance().show("错误提示：" + id);
                        // 取消进度提示框
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                        // 取消进度提示框
                        MyProgressDialog.getInstance().dismiss();
                    }
                });
            }
        } else {
            // When both fields are empty, only the phone message is shown, because the phone is
            // tested first.
            if (dh_ed.getText().toString().isEmpty()) {
                Toast.makeText(this, "电话不能为空！", Toast.LENGTH_LONG).show();
            } else if (yx_ed.getText().toString().isEmpty()) {
                Toast.makeText(this, "邮箱不能为空！", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Returns true only for exactly 11 characters starting with "1": "12345678901" passes and a
     * 10-character string fails. Other characters are not checked as digits. The first character
     * is taken in both branches, so the string must be non-empty; onOk ensures this.
     */
    public static boolean isMobileNum(String mobiles) {
        boolean flag = false;
        if (mobiles.length() == 11 && mobiles.substring(0, 1).equals("1")) {
            flag = true;
            Log.d("-----", mobiles.substring(0, 1) + "");
        } else {
            Log.d("-----", mobiles.substring(0, 1) + "");
        }
        return flag;
    }

    public static boolean isEmail(String email) {
        boolean flag;

        if (email != null && !"".equals(email)) {
            String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } else {
            flag = false;
        }
        return flag;
    }
}
