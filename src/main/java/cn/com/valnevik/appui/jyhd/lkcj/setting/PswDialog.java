/*
 * Puts the temperature calibration setting behind the login password. onCreate wires the cancel
 * and confirm buttons. A correct password closes this dialog, and showSetting opens an AlertDialog
 * prefilled with the current offset whose confirm button parses and saves the new value. A wrong
 * password leaves the dialog open and shows a toast.
 */
package cn.com.valnevik.appui.jyhd.lkcj.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

/**
 * 体温校准：先输入登录密码，正确后填写校准值（℃，可为负），存为 setting_temperature，
 * 晨检页把它加到体温计的每个读数上
 */
public class PswDialog extends Dialog {

    public PswDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_psw);
        setTitle("请输入登录密码");
        final EditText psw = findViewById(R.id.wifiDialogPsw);
        findViewById(R.id.wifiDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.wifiDialogCertain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is compared exactly, without trimming, with the password
                // DemoApplication holds.
                if (psw.getText().toString().equals(DemoApplication.getInstance().getPassword())) {
                    // cancel closes only the window; the dialog object and its context stay usable
                    // for showSetting.
                    cancel();
                    showSetting();
                } else {
                    Toast.makeText(getContext(), "密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showSetting() {
        final Context context = getContext();
        final EditText value = new EditText(context);
        // Signed decimal input, so negative offsets such as -0.3 can be typed.
        value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Prefilled with the stored offset, or 0.0 when none has been saved.
        value.setText(String.valueOf(PrefUtils.getFloat(context, "setting_temperature", 0f)));
        new AlertDialog.Builder(context).setTitle("体温校准值（℃）").setView(value)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The text is trimmed before parsing, so " 0.5 " saves 0.5f. Empty or
                            // non-numeric text throws NumberFormatException: the old value is kept
                            // and a toast is shown, and the AlertDialog still closes.
                            PrefUtils.putFloat(context, "setting_temperature", Float.parseFloat(value.getText().toString().trim()));
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "请输入数字", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }
}
