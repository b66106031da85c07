/*
 * Makes a phone number in a TextView look clickable and opens the dialer when it is tapped. The
 * colouring is delegated to the utils class of the same simple name. The click handler builds a
 * tel: URI from the captured number.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 电话号码：显示成可点的样式，点击打开拨号界面（不直接拨出，不需要拨号权限）
 */
public class CallSystemUtils {

    private static CallSystemUtils instance;

    /**
     * Lazily creates the one shared instance on first use. The second null check inside the lock
     * keeps two threads from each creating one.
     */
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

    /**
     * 号码为空时不做任何事
     */
    public void phoneCall(TextView view, final String phone, int color) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The fully qualified name is needed because the other class has the same simple name as
        // this one.
        cn.com.valnevik.appui.jyhd.utils.CallSystemUtils.getInstance().setTextColor(view, phone, color);
        // Replaces any click listener the view already had.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                v.getContext().startActivity(intent);
            }
        });
    }
}
