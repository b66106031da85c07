/* The probe of the ObneLin audio-jack thermometer stand-in (not part of the vendor SDK): what a run or
   test feeds it - a body temperature measured (measure), the battery level - and the replies it
   sends to the plugged-in decoder for the commands TerminalLink plays, on the main thread:
   body temperature (0x01) -> {0x01, temperature x 100}, answered once a temperature has been
   measured; terminal version (0x09) -> {0x09, version 1, battery %}; stop (0x00) -> {0x00}. */
package com.ObneLin.aibabecommunicate;

import android.os.Handler;
import android.os.Looper;

public class StandInProbe {

    private static MessageDecoder decoder;
    private static Float temperature;
    private static boolean bodyAsked;
    private static int battery = 100;

    /** The user measures a child with the probe. */
    public static synchronized void measure(float celsius) {
        temperature = celsius;
        if (bodyAsked) {
            answerBody();
        }
    }

    public static synchronized void setBattery(int percent) {
        battery = percent;
    }

    static synchronized void listen(MessageDecoder d, boolean in) {
        if (in) {
            decoder = d;
        } else if (decoder == d) {
            decoder = null;
        }
    }

    static synchronized void command(byte[] msg) {
        switch (msg[0]) {
            case CommunicateApi.MSG_ID_MEASURE_START_BODY_TEMP:
                bodyAsked = true;
                if (temperature != null) {
                    answerBody();
                }
                break;
            case CommunicateApi.MSG_ID_MEASURE_GET_TERMINAL_VERSION:
                reply(new short[]{CommunicateApi.MSG_ID_MEASURE_GET_TERMINAL_VERSION, 1, (short) battery});
                break;
            case CommunicateApi.MSG_ID_MEASURE_STOP:
                bodyAsked = false;
                reply(new short[]{CommunicateApi.MSG_ID_MEASURE_STOP});
                break;
        }
    }

    private static void answerBody() {
        bodyAsked = false;
        reply(new short[]{CommunicateApi.MSG_ID_MEASURE_START_BODY_TEMP, (short) Math.round(temperature * 100)});
        temperature = null;
    }

    private static void reply(final short[] msg) {
        final MessageDecoder d = decoder;
        if (d == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                d.received(msg);
            }
        });
    }
}
