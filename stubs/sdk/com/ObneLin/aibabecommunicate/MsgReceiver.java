/* Part of the stand-in for the ObneLin audio-jack thermometer SDK (vendor SDK, no registry serves it):
   receives each reply the decoder has read from the probe. */
package com.ObneLin.aibabecommunicate;

public interface MsgReceiver {
    void receiveMsg(short[] msg);
}
