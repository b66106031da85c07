/*
 * Stand-in for the LeCloud player SDK's HttpRequest (not served by any registry): runs a request
 * on a pool thread and hands its result (null = no answer) to the listener on the main thread.
 */
package com.lecloud.sdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class HttpRequest {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public interface OnResultListener {
        void OnRequestResult(HttpRequest request, Object result);
    }

    private final String baseEc;
    private OnResultListener listener;
    private int statusCode;
    private String httpCode = "";
    protected String logContent = "";

    protected HttpRequest(String baseEc) {
        this.baseEc = baseEc;
    }

    /** Blocking; runs on a pool thread. */
    protected abstract Object doRequest();

    /** No request goes out, so the context is not needed. */
    public void setContext(Context context) {
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void executeOnPoolExecutor() {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doRequest();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnRequestResult(HttpRequest.this, result);
                        }
                    }
                });
            }
        });
    }

    /** Error-code prefix of this kind of request. */
    public String getBaseEc() {
        return baseEc;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public String getLogContent() {
        return logContent;
    }
}
