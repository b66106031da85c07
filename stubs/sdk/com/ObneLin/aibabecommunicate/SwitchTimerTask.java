/* Part of the stand-in for the ObneLin audio-jack thermometer SDK (vendor SDK, no registry serves it):
   fires every second until the decoder has decoded a reply, switching its receive mode each time;
   then it stops its timer. */
package com.ObneLin.aibabecommunicate;

import java.util.TimerTask;

final class SwitchTimerTask extends TimerTask {
    private final AudioReceiver audioReceiver;

    SwitchTimerTask(AudioReceiver audioReceiver) {
        this.audioReceiver = audioReceiver;
    }

    @Override
    public void run() {
        if (audioReceiver.decoder.getDecodingState()) {
            audioReceiver.stopSwitchAudioRecordTimer();
        } else {
            audioReceiver.decoder.changeReceiveMode();
        }
    }
}
