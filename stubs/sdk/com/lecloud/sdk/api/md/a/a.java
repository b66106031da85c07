/* Stand-in for the LeCloud player SDK's error-bundle builder (obfuscated name "a"; not served by any registry): chained setters into the event bundle. */
package com.lecloud.sdk.api.md.a;

import android.os.Bundle;

import com.lecloud.sdk.http.request.HttpRequest;

public class a {
    private final Bundle bundle;

    public a(Bundle bundle, HttpRequest request) {
        this.bundle = bundle;
    }

    public a a(int statusCode) {
        bundle.putInt("status_code", statusCode);
        return this;
    }

    public a b(int errorType) {
        bundle.putInt("error_type", errorType);
        return this;
    }

    public a a(String errorCode) {
        bundle.putString("error_code", errorCode);
        return this;
    }

    public a b(String errorMsg) {
        bundle.putString("error_msg", errorMsg);
        return this;
    }

    public a c(String ec) {
        bundle.putString("ec", ec);
        return this;
    }

    public a d(String httpCode) {
        bundle.putString("http_code", httpCode);
        return this;
    }

    public a e(String log) {
        bundle.putString("log", log);
        return this;
    }

    public Bundle a() {
        return bundle;
    }
}
