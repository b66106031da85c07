/* Stand-in for the Huawei HMS agent's GetTokenHandler (not served by any registry): result of HMSAgent.Push.getToken. */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    /** rst 0 = request accepted; the token itself arrives at the PushReceiver. */
    void onResult(int rst);
}
