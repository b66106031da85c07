/* Stand-in for the Getui push SDK's GTCmdMessage (not served by any registry): a command result with its action code. */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
