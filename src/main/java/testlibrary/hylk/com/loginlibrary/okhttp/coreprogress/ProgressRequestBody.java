/*
 * Wraps a request body and reports how many bytes have been written to the network so far. Type
 * and length pass through unchanged; writeTo puts a counting sink between the wrapped body and
 * OkHttp's sink.
 */
package testlibrary.hylk.com.loginlibrary.okhttp.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;

/** 统计写出字节数的请求体，用于上传进度 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final UIProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, UIProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write; -1 when the wrapped body's length is unknown.
        final long contentLength = contentLength();
        // A one-element array lets the anonymous sink update the count; each writeTo starts again
        // from zero, so a retried request reports from the start.
        final long[] written = {0};
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written[0] += byteCount;
                listener.onProgress(written[0], contentLength, false);
            }
        });
        requestBody.writeTo(counting);
        // Flushing pushes the last buffered bytes through the counting sink before the final done
        // call, so done carries the full count.
        counting.flush();
        listener.onProgress(written[0], contentLength, true);
    }
}
