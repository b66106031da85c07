/* Stand-in for the Getui push SDK's GTCmdMessage (not served by any registry): a command result with
   its action code. The stand-in PushManager reports no command results, so none is ever made. */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    /**
     * Nothing assigns action here, so this always returns 0, unlike the SDK's messages, which
     * carry their action code.
     */
    public int getAction() {
        return action;
    }
}
