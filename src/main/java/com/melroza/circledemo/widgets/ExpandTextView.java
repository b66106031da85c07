/*
 * Shows post text that collapses to MAX_LINES, with a toggle button, when it is longer. setText
 * measures the line count after layout, and setExpand or a tap on the toggle switches between the
 * cap and unlimited lines. The listener is told of each tap, so the state can be stored outside
 * this view and restored with setExpand.
 */
package com.melroza.circledemo.widgets;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroza.circledemo.R;

/**
 * 动态文字：超过 MAX_LINES 行时收起，点“全文”展开、点“收起”收起
 */
public class ExpandTextView extends LinearLayout {
    public static final int MAX_LINES = 6;

    private TextView contentText;
    private TextView textPlus;
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_expand_text, this);
        contentText = findViewById(R.id.contentText);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        textPlus = findViewById(R.id.textPlus);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand);
                }
            }
        });
    }

    public void setText(final CharSequence content) {
        contentText.setText(content);
        // Lifting the cap first lets the posted check count every line rather than a previous cap
        // of 6.
        contentText.setMaxLines(Integer.MAX_VALUE);
        // 排版后才知道行数
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // isExpand is read when the runnable runs, so a setExpand call right after setText
                // still applies. For example, 9 collapsed lines show the button with a cap of 6,
                // while 4 lines hide it.
                boolean longText = contentText.getLineCount() > MAX_LINES;
                textPlus.setVisibility(longText ? VISIBLE : GONE);
                contentText.setMaxLines(longText && !isExpand ? MAX_LINES : Integer.MAX_VALUE);
            }
        });
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        textPlus.setText(isExpand ? "收起" : "全文");
        // While the button is hidden, only the label and the flag change; the cap is left to the
        // posted check in setText.
        if (textPlus.getVisibility() == VISIBLE) {
            contentText.setMaxLines(isExpand ? Integer.MAX_VALUE : MAX_LINES);
        }
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }
}
