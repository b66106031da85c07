/*
 * Looks up a file's MIME type from the text after its last dot.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 按文件扩展名取 MIME 类型（打开、下载直播附件用），不认识的扩展名给通配类型
 */
public class MIMEMapTable {

    public String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
