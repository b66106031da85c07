package com.ObneLin.aibabecommunicate;

/**
 * Adapts AudioReceiver to the AudioCallback the MessageDecoder was registered with in
 * AudioReceiver's constructor. Each call is forwarded to the receiver's methods or fields.
 */
final class AudioReceiverCallback implements AudioCallback {
	final AudioReceiver audioReceiver;

	AudioReceiverCallback(AudioReceiver audioReceiver) {
		this.audioReceiver = audioReceiver;
	}

	@Override
	public final void stopAudioReceive(boolean yes) {
		audioReceiver.stopAudioReceive(yes);
	}

	@Override
	public final void onMsgReceived(short[] msgReceived) {
		// Any decoded message marks audio as ready again, which clears the condition HeartbeatTask
		// checks before reporting an error.
		audioReceiver.audioReady = true;
		if (audioReceiver.msgListener != null) {
			// Logging reads element 0, so a delivered message must hold at least one value while a
			// listener is set.
			System.out.println("MessageIn: Received Msg: "
					+ (int) msgReceived[0]);
			audioReceiver.msgListener.receiveMsg(msgReceived);
		}
	}

	@Override
	public final boolean createAudioRecord(int sampleRate, int channels,
			int bps) {
		return audioReceiver.createAudioRecordOne(sampleRate, channels, bps);
	}

	@Override
	public final void releaseAudioRecord() {
		audioReceiver.releaseAudioRecord();
	}

	@Override
	public final void stopSwitchTimer() {
		audioReceiver.stopSwitchAudioRecordTimer();
	}

	@Override
	public final void onCreateAudioRecordFail() {
		audioReceiver.audioReady = false;
	}
}
