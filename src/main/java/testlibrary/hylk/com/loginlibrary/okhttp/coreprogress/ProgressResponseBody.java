/*
 * Wraps a response body so every read from its stream reports the running byte count, with one
 * final done call at end of stream. LK_OkHttpUtil.download puts it around the download body, and
 * the reader, such as LK_FileUtils, drives the progress just by reading.
 */
package testlibrary.hylk.com.loginlibrary.okhttp.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;

/** 统计读取字节数的响应体，用于下载进度；读到末尾时 done 为 true */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final UIProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody responseBody, UIProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so the count keeps running across repeated source() or
        // byteStream() calls instead of restarting.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long total = 0;
                boolean finished;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // For example a 20000-byte body read in chunks of 8192, 8192 and 3616 reports
                    // 8192, 16384 and 20000 with done false, then 20000 with done true when read
                    // returns -1.
                    if (read != -1) {
                        total += read;
                        listener.onProgress(total, contentLength(), false);
                    } else if (!finished) {
                        finished = true;
                        listener.onProgress(total, contentLength(), true);
                    }
                    return read;
                }
            });
        }
        return source;
    }
}
