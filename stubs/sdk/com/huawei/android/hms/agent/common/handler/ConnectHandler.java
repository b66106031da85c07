/* Stand-in for the Huawei HMS agent's ConnectHandler (not served by any registry): result of HMSAgent.connect. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    /** rst 0 = connected. */
    void onConnect(int rst);
}
