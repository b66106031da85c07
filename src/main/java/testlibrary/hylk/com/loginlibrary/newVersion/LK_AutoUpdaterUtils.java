/*
 * Fetches the release-list XML over HTTP and turns it into an LK_AutoUpdaterDTO. A caller first
 * stores the list's file name with setUrl, then calls http() on a worker thread. The single shared
 * instance keeps that name between the two calls, so a later setUrl from another caller changes
 * what the next http() fetches. The server base is read from a system property on every call, so a
 * changed value takes effect on the next request.
 */
package testlibrary.hylk.com.loginlibrary.newVersion;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 读取服务器上的版本列表 xml：GET &lt;服务器&gt;/&lt;文件名&gt;，服务器为应用的服务器设置
 * System.getProperty("schoolapp.url")（默认 http://wx.schoolapp.example），每次请求时读取。
 * <p>
 * xml 格式（元素名即 LK_AutoUpdaterDTO 的属性名，根元素名不限）：
 * <pre>
 * &lt;ReleaseList&gt;
 *     &lt;CurrentVersion&gt;1.0_20190601_2&lt;/CurrentVersion&gt;
 *     &lt;AllowMinVersion&gt;1.0_20190101_1&lt;/AllowMinVersion&gt;
 *     &lt;CurrentVersionFileUrl&gt;http://wx.schoolapp.example/apk/DAJYHD_GL.apk&lt;/CurrentVersionFileUrl&gt;
 *     &lt;CurrentVersionFileName&gt;DAJYHD_GL.apk&lt;/CurrentVersionFileName&gt;
 * &lt;/ReleaseList&gt;
 * </pre>
 * 版本文字按 LK_NewVersionUtil 的比较方式：xml 中的版本第 4~11 位是 8 位日期（yyyyMMdd），最后一位是当天的构建号；
 * 应用的 versionName 第 9~16 位是 8 位日期，最后一位是构建号（例如 "1.0.0.01_20190501_1"）。
 */
public class LK_AutoUpdaterUtils {
    private static LK_AutoUpdaterUtils instance;
    /**
     * Has its own client with a 15 s connect and 30 s read timeout, used only by the blocking
     * http().
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Set by setUrl and read by each http() call.
     */
    private String fileName;

    public static LK_AutoUpdaterUtils getInstance() {
        // Created on first use; the second check inside the lock stops two threads that both saw
        // null from making two instances.
        if (instance == null) {
            synchronized (LK_AutoUpdaterUtils.class) {
                if (instance == null)
                    instance = new LK_AutoUpdaterUtils();
            }
        }
        return instance;
    }

    /** 版本列表文件名，如 "ReleaseList_DAJYHD_GL.xml" */
    public void setUrl(String fileName) {
        this.fileName = fileName;
    }

    /** 阻塞请求，须在工作线程调用；非 2xx 抛 IOException，缺少版本元素抛 XmlPullParserException */
    public LK_AutoUpdaterDTO http() throws IOException, XmlPullParserException {
        String url = System.getProperty("schoolapp.url", "http://wx.schoolapp.example") + "/" + fileName;
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(response.body().byteStream(), "UTF-8");
            LK_AutoUpdaterDTO dto = new LK_AutoUpdaterDTO();
            // Walks every event and looks only at start tags, so nesting and the root element's
            // name do not matter; nextText moves past the end tag of the element it reads. If an
            // element appears twice, the later value wins.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("CurrentVersion".equals(name)) {
                    dto.setCurrentVersion(parser.nextText().trim());
                } else if ("AllowMinVersion".equals(name)) {
                    dto.setAllowMinVersion(parser.nextText().trim());
                } else if ("CurrentVersionFileUrl".equals(name)) {
                    dto.setCurrentVersionFileUrl(parser.nextText().trim());
                } else if ("CurrentVersionFileName".equals(name)) {
                    dto.setCurrentVersionFileName(parser.nextText().trim());
                }
            }
            // Only the two version values are required, because the checker compares both; a
            // missing file URL or name is allowed here and stays null.
            if (dto.getCurrentVersion() == null || dto.getAllowMinVersion() == null) {
                throw new XmlPullParserException("not a release list: " + url);
            }
            return dto;
        } finally {
            // Closing in finally releases the connection whether parsing succeeds, parsing throws,
            // or the status check fails.
            response.close();
        }
    }
}
