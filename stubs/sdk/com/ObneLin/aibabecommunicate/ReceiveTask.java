/* Part of the stand-in for the ObneLin audio-jack thermometer SDK (vendor SDK, no registry serves it):
   the receive thread - reads the microphone frame by frame into the receiver's buffer and hands each
   frame to the decoder, until the receiver stops; while paused or without a recording it waits. */
package com.ObneLin.aibabecommunicate;

final class ReceiveTask implements Runnable {
    private final AudioReceiver audioReceiver;

    ReceiveTask(AudioReceiver audioReceiver) {
        this.audioReceiver = audioReceiver;
    }

    @Override
    public void run() {
        while (!audioReceiver.stopped) {
            short[] buffer = audioReceiver.receiveBuffer;
            int read = 0;
            if (!audioReceiver.audioReceiverPaused && audioReceiver.audioRecord != null && buffer != null) {
                read = audioReceiver.audioRecord.read(buffer, 0, buffer.length);
            }
            if (read > 0) {
                audioReceiver.decoder.decode(buffer, read);
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
