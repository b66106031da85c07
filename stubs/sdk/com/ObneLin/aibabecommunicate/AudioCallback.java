/* Part of the stand-in for the ObneLin audio-jack thermometer SDK (vendor SDK, no registry serves it):
   what the decoder asks of the audio side (AudioReceiverCallback). */
package com.ObneLin.aibabecommunicate;

public interface AudioCallback {
    void stopAudioReceive(boolean yes);

    void onMsgReceived(short[] msgReceived);

    boolean createAudioRecord(int sampleRate, int channelConfig, int audioFormat);

    void releaseAudioRecord();

    void stopSwitchTimer();

    void onCreateAudioRecordFail();
}
