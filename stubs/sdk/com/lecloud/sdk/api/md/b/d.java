/* Stand-in for the LeCloud player SDK's live-auth request (obfuscated name "d"; not served by any registry): there is no LeCloud server, so it answers null. */
package com.lecloud.sdk.api.md.b;

import android.os.Bundle;

import com.lecloud.sdk.http.request.HttpRequest;

public class d extends HttpRequest {
    private Bundle params;

    public d() {
        super("62");
    }

    public void a(Bundle params) {
        this.params = params;
    }

    @Override
    protected Object doRequest() {
        logContent = "live auth " + params + ": no LeCloud server";
        return null;
    }
}
