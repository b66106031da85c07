/*
 * Asks for a live-stream password and checks the trimmed input against the one passed to the
 * constructor. A match dismisses the dialog and then calls back with "验证成功". Empty or wrong input
 * shows a toast and keeps the dialog open, and cancel closes it without any callback.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.valnevik.appui.R;

public class PasswordLiveDialog extends Dialog {
    private Button okButton;
    private Button cancelButton;
    /**
     * Compared with TextUtils.equals, so a null expected password never matches, because empty
     * input is rejected before the comparison.
     */
    private String password;
    private EditText pswEdit;
    private OnCustomDialogListener customDialogListener;

    public interface OnCustomDialogListener {
        void back(String string);
    }

    public PasswordLiveDialog(Context context, String password, OnCustomDialogListener customDialogListener) {
        super(context);
        this.password = password;
        this.customDialogListener = customDialogListener;
    }

    /**
     * Both buttons share one click listener, which tells them apart by view id.
     */
    protected void onCreate(Bundle bundle) {
        setCancelable(true);
        super.onCreate(bundle);
        setContentView(R.layout.dialog_psw);
        setTitle("请输入直播密码");
        this.pswEdit = findViewById(R.id.wifiDialogPsw);
        this.pswEdit.setFocusable(true);
        this.cancelButton = findViewById(R.id.wifiDialogCancel);
        this.okButton = findViewById(R.id.wifiDialogCertain);
        this.cancelButton.setOnClickListener(this.buttonDialogListener);
        this.okButton.setOnClickListener(this.buttonDialogListener);
    }

    private View.OnClickListener buttonDialogListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Any view other than the cancel button is treated as the confirm button.
            if (view.getId() == R.id.wifiDialogCancel) {
                pswEdit = null;
                cancel();
            } else  {
                String editPsw = PasswordLiveDialog.this.pswEdit.getText().toString().trim();
                if (TextUtils.isEmpty(editPsw)) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(PasswordLiveDialog.this.getContext(), "密码不能为空", 0).show();
                } else if (TextUtils.equals(PasswordLiveDialog.this.password, editPsw)){
                    // The dialog is dismissed before the callback runs, so the listener may open
                    // other UI at once.
                    PasswordLiveDialog.this.dismiss();
                    customDialogListener.back("验证成功");
                }else{
                    Toast.makeText(PasswordLiveDialog.this.getContext(), "密码不正确", 0).show();
                }

            }
        }
    };
}
