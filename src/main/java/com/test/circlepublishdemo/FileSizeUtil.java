/*
 * Reports a file's size in megabytes, meaning bytes divided by 1024 twice and rounded to one
 * decimal, either as text or as a Float; a missing file gives "0 MB" or 0.
 */
package com.test.circlepublishdemo;

import java.io.File;
import java.util.Locale;

/**
 * 文件大小
 */

public class FileSizeUtil {

    public static String getFileSize(String path) {

        File file = new File(path);

        Long filesize = 0L;

        String strSize = "";
        if (!file.exists()) {
            return "0 MB";
        }
        filesize = file.length();

        //强制转换

        double size = ((float) filesize / 1024) / 1024;
        strSize = String.format("%.1f", size);

        // No space before MB, unlike the missing-file text.
        strSize = strSize + "MB";

        return strSize;

    }
    /**
     *返回：获取数值
     */
    public static Float getFileSizeFloat(String path) {

        File file = new File(path);

        Long filesize = 0L;

        if (!file.exists()) {
            return 0f;
        }
        filesize = file.length();

        //强制转换

        double size = ((float) filesize / 1024) / 1024;
        // 固定小数点格式，便于 Float.valueOf 解析
        String strSize = String.format(Locale.US, "%.1f", size);

        // Rounded before callers compare it: 5,284,823 bytes returns 5.0.
        return Float.valueOf(strSize);

    }
}
