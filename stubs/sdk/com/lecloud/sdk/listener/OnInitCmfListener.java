/* Stand-in for the LeCloud player SDK's OnInitCmfListener (not served by any registry): results of the player core's start. */
package com.lecloud.sdk.listener;

public interface OnInitCmfListener {
    void onCmfDisconnected();

    void onCmfCoreInitSuccess();

    void onCmfCoreInitFail();

    void onCdeStartSuccess();

    void onCdeStartFail();
}
