/* Stand-in for the LeCloud player SDK's scheduling (GSLB) request (obfuscated name "c"; not served by any registry): there is no LeCloud server, so it answers null. */
package com.lecloud.sdk.api.md.b;

import com.lecloud.sdk.http.request.HttpRequest;

public class c extends HttpRequest {
    private String root;

    public c() {
        super("61");
    }

    public void a(String root) {
        this.root = root;
    }

    @Override
    protected Object doRequest() {
        logContent = "GSLB " + root + ": no LeCloud server";
        return null;
    }
}
