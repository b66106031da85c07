/*
 * Stand-in for the LeCloud player SDK's media-data base class (obfuscated name "d"; not served by
 * any registry), the superclass of com.lecloud.sdk.api.md.a.c: request parameters f, listener g,
 * context h, error-bundle builder i, a busy flag and start/end markers that log request times.
 */
package com.lecloud.sdk.api.md.a;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.listener.MediaDataListener;

public abstract class d {
    private static final String TAG = "MediaData";
    /** Request parameters. */
    protected Bundle f = new Bundle();
    protected MediaDataListener g;
    protected Context h;
    protected a i;
    private boolean busy;
    private long gslbStart;
    private long liveStart;

    public d(Context context) {
        h = context;
    }

    public void cancel() {
        busy = false;
    }

    /** true while a request runs. */
    protected boolean a() {
        return busy;
    }

    protected void a(boolean running) {
        busy = running;
    }

    /** Live request starts. */
    protected void b() {
        liveStart = SystemClock.elapsedRealtime();
    }

    /** Live request ends. */
    protected void c() {
        LeLog.dPrint(TAG, "live request took " + (SystemClock.elapsedRealtime() - liveStart) + " ms");
    }

    /** Scheduling (GSLB) request starts. */
    protected void d() {
        gslbStart = SystemClock.elapsedRealtime();
    }

    /** Scheduling (GSLB) request ends. */
    protected void e() {
        LeLog.dPrint(TAG, "GSLB request took " + (SystemClock.elapsedRealtime() - gslbStart) + " ms");
    }

    /** Marks the live request as running. */
    protected void f() {
        a(true);
    }

    /** Logs a failed request. */
    protected void a(String msg, String httpCode, String errCode, String errInfo) {
        LeLog.ePrint(TAG, msg + " http=" + httpCode + " code=" + errCode + " info=" + errInfo);
    }
}
