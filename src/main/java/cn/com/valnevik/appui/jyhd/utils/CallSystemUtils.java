/*
 * Styles a TextView as underlined text in one colour, through a stateless, lazily created
 * singleton.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * 可点文字的样式：带下划线的彩色文字
 */
public class CallSystemUtils {

    private static CallSystemUtils instance;

    public static CallSystemUtils getInstance() {
        if (instance == null) {
            synchronized (CallSystemUtils.class) {
                if (instance == null) {
                    instance = new CallSystemUtils();
                }
            }
        }
        return instance;
    }

    public void setTextColor(TextView view, String text, int color) {
        SpannableString span = new SpannableString(text);
        // The underline covers the whole string from 0 to length. EXCLUSIVE_EXCLUSIVE keeps it
        // from spreading onto text inserted later at either end.
        span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
        view.setTextColor(color);
    }
}
