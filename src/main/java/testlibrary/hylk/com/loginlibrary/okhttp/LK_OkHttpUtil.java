/*
 * Shared HTTP helper: get, post and upLoad build a request, check the address with parse, and hand
 * it to send, which runs the call on OkHttp's worker threads, reads the whole body, chooses
 * success or error, and posts the callback to the main thread. download is separate: it leaves the
 * response unread for the caller and calls back on the worker thread. One client, one Gson and one
 * main-thread handler serve all calls; the only other shared state is the listener for tag-based
 * get and the latest download call.
 */
package testlibrary.hylk.com.loginlibrary.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.ProgressRequestBody;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.ProgressResponseBody;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;

/**
 * 网络请求工具（单例，OkHttp + Gson）。
 * <p>
 * 回调规则：
 * 2xx：clz 为 String.class 时返回原始文本，否则 Gson 解析成 clz；空内容或 "null" 不回调 onSuccess，按 onError 处理；
 * 非 2xx：onError(http状态码, 异常)；无法解析的 JSON：onError(http状态码, 解析异常)；网络异常：onFailure。
 * OnRequestListener 的回调都在主线程执行，请求可以在任意线程发起。
 * 地址用 HttpUrl 解析，调用方拼进去的空格、中文会被转码。
 */
public class LK_OkHttpUtil {
    private static LK_OkHttpUtil okHttpUtil;

    /**
     * One client shared by every request made here, with 15 s connect, 30 s read and 60 s write
     * timeouts.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** get(url, clz, tag) 的回调对象，由 setOnRequestListener 设置 */
    private OnRequestListener onRequestListener;
    /** 正在进行的下载，pause() 取消它 */
    private Call downloadCall;

    /**
     * Protected, but getOkHttpUtil always creates an instance of this class itself.
     */
    protected LK_OkHttpUtil() {
    }

    public static LK_OkHttpUtil getOkHttpUtil() {
        if (okHttpUtil == null) {
            synchronized (LK_OkHttpUtil.class) {
                if (okHttpUtil == null)
                    okHttpUtil = new LK_OkHttpUtil();
            }
        }
        return okHttpUtil;
    }

    public void setOnRequestListener(OnRequestListener listener) {
        this.onRequestListener = listener;
    }

    public void get(String url, Class<?> clz, OnRequestListener listener) {
        HttpUrl httpUrl = parse(url, listener);
        if (httpUrl != null) {
            // A null tag makes onSuccess receive the HTTP status code as its second argument.
            send(new Request.Builder().url(httpUrl).build(), clz, null, listener);
        }
    }

    /**
     * 结果交给 setOnRequestListener 设置的监听，onSuccess 的第二个参数为 tag。
     * 监听在发请求时取定：之后别的页面换了监听，这个请求的结果仍回到发请求时的监听。
     */
    public void get(String url, Class<?> clz, int tag) {
        // Read once into a local so a later setOnRequestListener cannot change where this
        // request's result goes.
        OnRequestListener listener = onRequestListener;
        if (listener == null) {
            LK_LogUtil.E("LK_OkHttpUtil", "no OnRequestListener set, tag " + tag + " dropped: " + url);
            return;
        }
        HttpUrl httpUrl = parse(url, listener);
        if (httpUrl != null) {
            send(new Request.Builder().url(httpUrl).build(), clz, tag, listener);
        }
    }

    /** 表单提交；值为 null 的参数按空字符串发送（参数名保留） */
    public void post(String url, Map<String, String> params, Class<?> clz, OnRequestListener listener) {
        HttpUrl httpUrl = parse(url, listener);
        if (httpUrl == null) {
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody form-encodes names and values; a null value becomes an empty string so
                // the name is still sent, for example "clientid=".
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        send(new Request.Builder().url(httpUrl).post(builder.build()).build(), clz, null, listener);
    }

    /**
     * 上传（multipart/form-data）：File 类型的值作为文件部分（部分名为 key），其余的值作为文本部分。
     * progressListener 可为 null；不为 null 时在主线程收到上传进度。
     */
    public void upLoad(String url, Map<String, Object> params, Class<?> clz,
                       UIProgressListener progressListener, OnRequestListener listener) {
        HttpUrl httpUrl = parse(url, listener);
        if (httpUrl == null) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // Guesses the MIME type from the file extension, so "photo.jpg" gives
                    // image/jpeg; an unknown extension falls back to application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    RequestBody fileBody = RequestBody.create(
                            MediaType.parse(type == null ? "application/octet-stream" : type), file);
                    // 文件名可能是中文，Headers.of 不允许非 ASCII，这里自己拼 Content-Disposition
                    Headers headers = new Headers.Builder().addUnsafeNonAscii("Content-Disposition",
                            "form-data; name=\"" + quote(entry.getKey()) + "\"; filename=\"" + quote(file.getName()) + "\"")
                            .build();
                    // The file body is read from disk only when the request is written, not here.
                    builder.addPart(MultipartBody.Part.create(headers, fileBody));
                } else {
                    // Other values are sent as their toString text; null becomes an empty string.
                    builder.addFormDataPart(entry.getKey(), value == null ? "" : value.toString());
                }
            }
        }
        RequestBody body = builder.build();
        if (progressListener != null) {
            // Wrapping the finished multipart body counts every byte written, boundaries and part
            // headers included, so progress runs up to the length of the whole body.
            body = new ProgressRequestBody(body, progressListener);
        }
        send(new Request.Builder().url(httpUrl).post(body).build(), clz, null, listener);
    }

    /**
     * 下载：onSuccess 在工作线程收到未读取的 Response，读取时进度回调到 progressListener（主线程）；
     * 非 2xx 和网络异常都回调 onFailure（工作线程）。pause() 取消后不再回调。
     */
    public void download(String url, final UIProgressListener progressListener, final OnMyDownLoadListener listener) {
        // Unlike parse, an invalid address calls onFailure at once on the calling thread.
        HttpUrl httpUrl = HttpUrl.parse(url == null ? "" : url);
        if (httpUrl == null) {
            listener.onFailure(new IOException("无效的地址: " + url));
            return;
        }
        final Call call = client.newCall(new Request.Builder().url(httpUrl).build());
        downloadCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancel from pause() arrives here as a failure; checking isCanceled keeps it
                // silent.
                if (!c.isCanceled()) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                // Error responses are closed here because the listener never receives them.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure(new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                if (progressListener != null) {
                    // Only the body is swapped; progress is reported as the listener reads the
                    // stream, and the listener then owns the response and its closing, as
                    // LK_FileUtils.saveFile2Local does.
                    response = response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), progressListener))
                            .build();
                }
                listener.onSuccess(response);
            }
        });
    }

    /** 取消正在进行的下载 */
    public void pause() {
        Call call = downloadCall;
        if (call != null) {
            call.cancel();
        }
    }

    /** 解析地址并转码；解析不了时在主线程回调 onFailure，返回 null */
    private HttpUrl parse(final String url, final OnRequestListener listener) {
        HttpUrl httpUrl = HttpUrl.parse(url == null ? "" : url);
        if (httpUrl == null) {
            final IOException e = new IOException("无效的地址: " + url);
            // Posting keeps request callbacks on the main thread even for this early failure; the
            // caller's method returns before onFailure runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(e);
                }
            });
        }
        return httpUrl;
    }

    private void send(Request request, final Class<?> clz, final Integer tag, final OnRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LK_LogUtil.E("LK_OkHttpUtil", call.request().url() + " : " + e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body;
                try {
                    // The whole body is read into a string on the worker thread; a read failure
                    // goes through the same onFailure path as a network error.
                    body = response.body() == null ? "" : response.body().string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    // Later steps use only the code, the body text and the status line, which were
                    // read before this close.
                    response.close();
                }
                Exception error = null;
                Object result = null;
                if (!response.isSuccessful()) {
                    error = new IOException("HTTP " + code + " " + response.message());
                } else if (body.trim().isEmpty() || "null".equals(body.trim())) {
                    error = new JsonParseException("empty response body");
                } else if (clz == String.class) {
                    result = body;
                } else {
                    try {
                        result = gson.fromJson(body, clz);
                    } catch (JsonParseException e) {
                        // Malformed JSON throws JsonSyntaxException, a subclass of
                        // JsonParseException, so it is caught here and reported through onError
                        // with the 2xx code.
                        error = e;
                    }
                }
                final Exception finalError = error;
                final Object finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            listener.onError(code, finalError);
                        } else {
                            // For example get(url, clz, 7) gives onSuccess(result, 7), while a
                            // plain get answered with 200 gives onSuccess(result, 200).
                            listener.onSuccess(finalResult, tag != null ? tag : code);
                        }
                    }
                });
            }
        });
    }

    /** 与 OkHttp 相同的引号转义 */
    private static String quote(String s) {
        // Percent-encodes line breaks and double quotes so a key or file name cannot end the
        // quoted value or the header line early; a"b.txt becomes a%22b.txt.
        return s.replace("\n", "%0A").replace("\r", "%0D").replace("\"", "%22");
    }

    public interface OnRequestListener {
        /** @param code get(url, clz, tag) 时为 tag，否则为 http 状态码 */
        void onSuccess(Object result, int code);

        void onError(int httpCode, Exception e);

        void onFailure(IOException e);
    }

    /**
     * Called from download: on the calling thread for an invalid address, otherwise on an OkHttp
     * worker thread.
     */
    public interface OnMyDownLoadListener {
        void onFailure(IOException e);

        void onSuccess(Response response);
    }
}
