/*
 * Persists one value per key as a Java-serialized file under files/access_info, so values survive
 * process restarts. saveInfo and queryInfo are synchronized on the singleton, so within the
 * process a read never interleaves with a write.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/**
 * 本地信息存取（USERINFO、ISLOGIN、CLASSINFO、DIRECTION ...）。
 * 每个 key 一个文件（files/access_info/），值用 Java 序列化写入，保存即落盘（保存后可直接退出进程），
 * 每次读取都从文件读，所以进程重启后读到的是同样类型的值。值须可序列化；保存 null 即删除。
 */
public class AccessInfo {

    private static AccessInfo instance;

    public static AccessInfo getInstance() {
        if (instance == null) {
            synchronized (AccessInfo.class) {
                if (instance == null) {
                    instance = new AccessInfo();
                }
            }
        }
        return instance;
    }

    public synchronized void saveInfo(String key, Object value) {
        File file = file(key);
        if (value == null) {
            // A missing file is exactly what queryInfo reports as null, so deleting the file
            // removes the key.
            file.delete();
            return;
        }
        // 先写临时文件再改名，写到一半退出也不会留下坏文件
        File tmp = new File(file.getPath() + ".tmp");
        try {
            // A value that cannot be serialized fails here with an IOException, which deletes the
            // temp file and surfaces as IllegalStateException.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            tmp.delete();
            throw new IllegalStateException("保存失败：" + key, e);
        }
        // The rename replaces the old file in one step within the same directory, so a reader sees
        // either the old value or the new one.
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("保存失败：" + key);
        }
    }

    /**
     * @return 保存的值，没有（或已无法读取）时为 null
     */
    public synchronized Object queryInfo(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // 类结构变了（升级后）读不出来，当作没有
            Log.w("AccessInfo", "读取失败：" + key, e);
            return null;
        }
    }

    private File file(String key) {
        // mkdirs runs on every access, so the folder is recreated if it has been removed.
        File dir = new File(LK_MyApplication.getContext().getFilesDir(), "access_info");
        dir.mkdirs();
        try {
            // URL-encoding turns any key into a single file name: "USERINFO" stays as is, and
            // "a/b" becomes "a%2Fb".
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
