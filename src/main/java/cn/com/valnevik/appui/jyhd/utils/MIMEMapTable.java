package cn.com.valnevik.appui.jyhd.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按文件扩展名取 MIME 类型（打开、下载直播附件用），不认识的扩展名给通配类型
 */
public class MIMEMapTable {

    private static final Map<String, String> TABLE = new HashMap<>();

    static {
        String[][] types = {
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"pdf", "application/pdf"},
                {"txt", "text/plain"},
                {"htm", "text/html"},
                {"html", "text/html"},
                {"xml", "text/xml"},
                {"jpg", "image/jpeg"},
                {"jpeg", "image/jpeg"},
                {"png", "image/png"},
                {"gif", "image/gif"},
                {"bmp", "image/bmp"},
                {"mp3", "audio/mpeg"},
                {"wav", "audio/x-wav"},
                {"amr", "audio/amr"},
                {"m4a", "audio/mp4a-latm"},
                {"mp4", "video/mp4"},
                {"3gp", "video/3gpp"},
                {"avi", "video/x-msvideo"},
                {"wmv", "video/x-ms-wmv"},
                {"mov", "video/quicktime"},
                {"flv", "video/x-flv"},
                {"zip", "application/zip"},
                {"rar", "application/x-rar-compressed"},
                {"apk", "application/vnd.android.package-archive"},
        };
        for (String[] type : types) {
            TABLE.put(type[0], type[1]);
        }
    }

    public String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : TABLE.get(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
