/*
 * A loading dialog with no title, whose message text can be changed while it is showing.
 */
package com.melroza.circledemo.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.melroza.circledemo.R;

/**
 * 加载中提示框（发布、加载时显示）
 */
public class MyPictureDialog extends Dialog {
    private final TextView messageTv;

    public MyPictureDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading_circle);
        // Taps outside are ignored, but the back key can still cancel the dialog because
        // cancelable keeps its default.
        setCanceledOnTouchOutside(false);
        messageTv = findViewById(R.id.loadingTv);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }
}
