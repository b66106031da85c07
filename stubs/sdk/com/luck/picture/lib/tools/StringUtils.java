/* Stand-in for PictureSelector 2.x's StringUtils (com.github.LuckSiege.PictureSelector, JitPack only,
   not served by any registry): puts a drawable beside a TextView's text. */
package com.luck.picture.lib.tools;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class StringUtils {

    /** index: 0 左, 1 上, 2 右, 其它 下 */
    public static void modifyTextViewDrawable(TextView v, Drawable drawable, int index) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(index == 0 ? drawable : null, index == 1 ? drawable : null,
                index == 2 ? drawable : null, index > 2 || index < 0 ? drawable : null);
    }
}
