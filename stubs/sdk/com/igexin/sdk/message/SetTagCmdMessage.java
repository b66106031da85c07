/* Stand-in for the Getui push SDK's SetTagCmdMessage (not served by any registry): a set-tag result
   (action 10009). The stand-in PushManager reports no command results, so none is ever made. */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
