/*
 * Provides live-stream data through ILiveMediaData by running two kinds of HTTP request on a pool
 * executor. requestGSLB and requestLive each build a request, and in the result callback fill a
 * Bundle with either a status code and parsed data or error details. That Bundle is passed to g as
 * event 6002 or 6001. requestLive stores the parsed LiveAuthInfo in a, refreshes the "usehls" flag
 * in f, and copies that result's streams onto the LiveInfo in b. findUrlByRate then searches b by
 * rate type to build the play URL. Both requests return at once when a() is true, and no event is
 * sent if a() is true when the result arrives.
 */
package com.lecloud.sdk.api.md.a;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.api.md.ILiveMediaData;
import com.lecloud.sdk.api.md.entity.action.ActionDataInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLiveAuthInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.LiveAuthInfo;
import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取直播数据
 */
public class c extends d implements ILiveMediaData {
    /**
     * Returned by getmActivityBeginTime; nothing in this class assigns it.
     */
    protected String c;
    protected ActionDataInfo e;
    protected ActionLiveAuthInfo d;
    /**
     * Holds the most recent requestLive result; cancel sets it back to null.
     */
    protected LiveAuthInfo a;
    /**
     * LiveInfo searched by findUrlByRate and read by getVideoId; set by requestLive or replaced
     * directly through resetLiveInfo.
     */
    protected LiveInfo b;
    /**
     * Created on the first requestLive and reused by every later request, so each callback writes
     * into the same fields a and b.
     */
    private HttpRequest.OnResultListener j;

    public c(Context mContext) {
        super(mContext);
    }

    @Override
    public void cancel() {
        super.cancel();
        a = null;
    }

    @Override
    public String findUrlByRate(String rateType) {
        // HashMap iteration order is unspecified, so the order of these query parameters in the
        // URL is not fixed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "live");
        params.put("platid", "10");
        params.put("splatid", "1080");
        params.put("format", "1");
        params.put("expect", "3");
        params.put("scheme", "rtmp");
        params.put("ext", "m3u8");

        Uri.Builder builder = new Uri.Builder();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        // The built Uri string starts with the "?" that precedes the query; dropping that first
        // character and prefixing "&" lets the parameters be appended to a stream URL that already
        // has a query.
        String extParams = "&" + builder.build().toString().substring(1);
        new StringBuilder("findUrlByRate:liveInfo= ").append(b);
        // With no LiveInfo, or an empty stream list, no URL is returned.
        if(b == null || b.getStreams() == null || b.getStreams().size() <= 0){
            return null;
        }
        for(Stream stream : b.getStreams()){
            new StringBuilder("findUrlByRate: " ).append(stream.getRateType()).append("==").append(stream.getStreamUrl());
            // The first stream whose rate type equals rateType wins. When "usehls" is true, "rtmp"
            // is replaced by "hls", so the appended parameters carry scheme=hls instead of
            // scheme=rtmp.
            if(stream.getRateType().equals(rateType)){
                return stream.getStreamUrl() + (f.getBoolean("usehls", false) ? extParams.replace("rtmp", "hls")
                        : extParams);
            }
        }
        return null;
    }

    @Override
    public String getUserId() {
        // Reads "customerId" from f when f is set; otherwise returns null.
        return f != null ? f.getString("customerId") : null;
    }

    @Override
    public String getVideoId() {
        return b != null ? b.getLiveId() : null;
    }

    @Override
    public String getmActivityBeginTime() {
        return c;
    }

    /**
     * 请求调度
     *
     * @param root 调度地址
     */
    @Override
    public void requestGSLB(String root) {
        // Returns at once, sending no event, when a() is true.
        if(a()){
            return;
        }
        d();
        a(true);

        LeLog.dPrint("LiveMediaData", "开始访问调度服务器"  + root);
        com.lecloud.sdk.api.md.b.c requestGSLB = new com.lecloud.sdk.api.md.b.c();
        requestGSLB.a(root);
        requestGSLB.setContext(h);
        requestGSLB.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public final void OnRequestResult(final HttpRequest request,final Object result){
                e();
                a(false);
                Bundle bundle = new Bundle();
                i = new a(bundle, request);
                // A null result yields an error bundle with 600004; a NodeInfoList flagged as an
                // error yields 600003 with its error code and text. Otherwise the bundle carries
                // 600001 and the list under "data".
                if (result != null) {
                    final NodeInfoList ni = (NodeInfoList) result;
                    if (ni.isError()) {
                        // Error code "444" gets its own log line before the common error handling.
                        if("444".equals(ni.getErcode())){
                            LeLog.ePrint("LiveMediaData" , "CDN过载保护 ,直播无法播放");
                        }
                        bundle = i.a(600003).b(473)
                                .a(ni.getErcode()).b(ni.getErrinfo()).c(request.getBaseEc()+"0000").
                                d(ni.getErcode()).e(request.getLogContent()).a();

                        a("请求调度error", request.getHttpCode(),
                                ni.getErcode(), ni.getErrinfo());
                    } else {
                        bundle.putInt("status_code", 600001);
                        bundle.putParcelable("data", ni);
                    }
                } else {
                    a("请求调度error", request.getHttpCode(), null, null);
                    bundle = i.a(600004)
                            .c(request.getBaseEc() + request.getStatusCode())
                            .d(request.getHttpCode()).e(request.getLogContent()).a();
                }
                // The event is sent only when g is set and a() is still false at callback time.
                if (g != null && !a()) {
                    g.onMediaDataEvent(
                            6002, bundle);
                }
            }
        });
        requestGSLB.executeOnPoolExecutor();
    }

    @Override
    public void requestLive() {
        if(a()){
            return;
        }

        b();
        f();
        com.lecloud.sdk.api.md.b.d requestLive = new com.lecloud.sdk.api.md.b.d();
        requestLive.a(f);
        requestLive.setContext(h);
        if (j == null) {
            j = new HttpRequest.OnResultListener() {
                @Override
                public void OnRequestResult(HttpRequest request, Object result) {
                    c();
                    a(false);
                    Bundle bundle = new Bundle();
                    i = new a(bundle, request);
                    if (result != null) {
                        // The "usehls" value in f is replaced by what playTypeHls returns, given
                        // the previous value (default false) as its argument.
                        a = (LiveAuthInfo) result;
                        if (a != null) {
                            f.putBoolean(
                                    "usehls",
                                    a.playTypeHls(f.getBoolean("usehls", false)));
                        }

                        List<Stream> streams = a.getStreams();
                        // b is looked up by the returned live id only when e is set; if e is null,
                        // b keeps its previous value, and the new streams are copied onto whatever
                        // b holds when it is not null.
                        if(e != null)
                            b = e.getActionPlayInfo().getLiveInfoById(a.getLiveId());
                        if(b != null)
                            b.setStreams(streams);

                        String errCode = a.getErrCode();
                        String errMsg = a.getErrMsg();

                        // Any non-null result is reported as 600001 together with its live id and
                        // data; a null result becomes an error bundle with 600004.
                        bundle.putInt("status_code", 600001);
                        bundle.putString("liveId", a.getLiveId());
                        bundle.putParcelable("data", a);
                    } else {
                        bundle = i.a(600004)
                                .c(request.getBaseEc()+request.getStatusCode())
                                .d(request.getHttpCode())
                                .e(request.getLogContent())
                                .a();
                    }
                    if (g != null && !a()) {
                        g.onMediaDataEvent(
                                6001,
                                bundle);
                    }
                }

            };
        }
        requestLive.setOnResultListener(j);
        requestLive.executeOnPoolExecutor();

    }

    @Override
    public void requestLive(String liveid) {
        // Stores the id under "liveid" in f before the request, since requestLive hands f to the
        // request object.
        f.putString("liveid", liveid);
        requestLive();
    }

    @Override
    public void resetLiveInfo(LiveInfo liveInfo) {
        // Replaces the LiveInfo that findUrlByRate and getVideoId read; a later requestLive can
        // overwrite it.
        this.b = liveInfo;
    }
}
