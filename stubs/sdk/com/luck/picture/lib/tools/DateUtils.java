/* Stand-in for PictureSelector 2.x's DateUtils (com.github.LuckSiege.PictureSelector, JitPack only,
   not served by any registry): a media duration as "mm:ss". */
package com.luck.picture.lib.tools;

import java.util.Locale;

public class DateUtils {

    /** 毫秒 -> "mm:ss", 秒四舍五入, 如 65400 -> "01:05" */
    public static String timeParse(long duration) {
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
