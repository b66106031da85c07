/*
 * Writes a downloaded response body to a file, streaming it in 8 KB chunks so the whole file never
 * sits in memory. It is called from the OnMyDownLoadListener.onSuccess of LK_OkHttpUtil.download,
 * and reading the stream there also drives any ProgressResponseBody progress callbacks.
 */
package testlibrary.hylk.com.loginlibrary.okhttp.coreprogress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;

public class LK_FileUtils {

    /**
     * 把下载的响应内容保存到 path（阻塞，在下载回调的工作线程调用），目录不存在时创建。
     * 出错时记日志并删除未写完的文件；读完后关闭响应。
     */
    public static void saveFile2Local(Response response, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // If the directory cannot be made, opening the stream below throws and the error branch
        // logs and deletes.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            LK_LogUtil.E("LK_FileUtils", "保存失败 " + path + " : " + e);
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            file.delete();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            // The response is closed on success and on failure, which releases its connection.
            response.close();
        }
    }
}
