/* Part of the stand-in for the ObneLin audio-jack thermometer SDK (vendor SDK, no registry serves it):
   told that CommunicateApi holds a new reply (getReceivedMsg / getReceivedMsgLen). */
package com.ObneLin.aibabecommunicate;

public interface ReceiveMsgListener {
    void receiveMsg();
}
