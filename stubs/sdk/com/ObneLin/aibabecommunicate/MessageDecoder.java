/* Part of the stand-in for the ObneLin audio-jack thermometer SDK (vendor SDK, no registry serves it):
   the decoder of the probe's replies. The vendor's audio modulation is not known, so the samples
   handed to decode() are not demodulated: the replies come from the stand-in probe (StandInProbe)
   while the terminal is plugged in, and go to the registered AudioCallback like decoded ones. */
package com.ObneLin.aibabecommunicate;

import android.media.AudioFormat;

public class MessageDecoder {

    /** Sample rates tried in turn for the recording. */
    private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 8000};

    private AudioCallback callback;
    private boolean decoding;
    private int receiveMode;
    private int[] params;

    /** The vendor's decoder parameters, kept as given. */
    public void init(int a, int b, int c, int d) {
        params = new int[]{a, b, c, d};
    }

    public void registerReceivedMsgListener(AudioCallback callback) {
        this.callback = callback;
    }

    /** Switches to the next receive mode (the probe's two signal polarities). */
    public void changeReceiveMode() {
        receiveMode = 1 - receiveMode;
    }

    /** Whether a reply has been decoded since the terminal was plugged in. */
    public boolean getDecodingState() {
        return decoding;
    }

    /** The terminal is plugged in (true) or out: only a plugged-in decoder hears the probe. */
    public void obneLinTerminalInOut(boolean in) {
        decoding = false;
        StandInProbe.listen(this, in);
    }

    /** Opens the microphone with the first sample rate that works, else reports the failure. */
    public void autoCreateAudioRecord() {
        for (int rate : SAMPLE_RATES) {
            if (callback.createAudioRecord(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)) {
                return;
            }
        }
        callback.onCreateAudioRecordFail();
    }

    /** One frame of microphone samples (not demodulated here, see above). */
    public void decode(short[] samples, int length) {
    }

    /** A reply of the probe reaches the audio side. */
    void received(short[] msg) {
        decoding = true;
        callback.stopSwitchTimer();
        callback.onMsgReceived(msg);
    }
}
