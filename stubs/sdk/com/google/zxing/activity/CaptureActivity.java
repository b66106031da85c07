/*
 * Stand-in for the zxing scanner module's CaptureActivity (source-copied module, not served by any
 * registry): no camera. A run or test feeds the next scanned text with setNextResult; the screen
 * then answers RESULT_CODE_QR_SCAN with it under EXTRA_QR_SCAN_RESULT and closes. With nothing
 * fed it shows a waiting screen (built in code) whose button cancels.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private static final int RESULT_CODE_QR_SCAN = 161;
    private static final String EXTRA_QR_SCAN_RESULT = "qr_scan_result";

    private static String nextResult;

    /** Stand-in only: the text the next scan reads (used once). */
    public static synchronized void setNextResult(String text) {
        nextResult = text;
    }

    private static synchronized String takeNextResult() {
        String text = nextResult;
        nextResult = null;
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = takeNextResult();
        if (scanned != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_QR_SCAN_RESULT, scanned);
            setResult(RESULT_CODE_QR_SCAN, data);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        root.addView(hint);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }
}
