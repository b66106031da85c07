/* Part of the stand-in for the ObneLin audio-jack thermometer SDK (vendor SDK, no registry serves it):
   the link that plays commands to the probe over the headset jack. Here a started link hands each
   command to the stand-in probe (StandInProbe), which answers through the plugged-in decoder. */
package com.ObneLin.aibabecommunicate;

import android.content.Context;

public class TerminalLink {

    private boolean started;
    private byte[] lastMsg;

    public TerminalLink(Context context) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        lastMsg = null;
    }

    public void sendMsg(byte[] msg) {
        lastMsg = msg.clone();
        sendMsgAgain();
    }

    /** Plays the last command again. */
    public void sendMsgAgain() {
        if (started && lastMsg != null) {
            StandInProbe.command(lastMsg);
        }
    }

    /** Stops playing the last command. */
    public void stopSending() {
        lastMsg = null;
    }
}
