/*
 * Captures microphone audio through AudioRecord and feeds it to a MessageDecoder that extracts
 * messages. The decoder drives audio setup back through AudioReceiverCallback, which creates or
 * releases the recorder, stops the switch timer and reports failures. start() enables the decoder,
 * has it create the recorder, and launches a thread running ReceiveTask. While the decoder is not
 * yet decoding, it also runs a one-second SwitchTimerTask. stop() undoes these steps in reverse,
 * and decoded messages reach the MsgReceiver set with setMsgListener.
 */
package com.ObneLin.aibabecommunicate;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Timer;

// 声音接收类，负责接收来自耳机的声音信号，并将声音信号解码
public final class AudioReceiver {
	short[] receiveBuffer;
	private int minBufferSize;
	private int frameFactor;
	private int bufferSize;
	private int frameSize;

	AudioRecord audioRecord = null;

	Thread receiveThread = null;
	boolean stopped = false;

	public Timer switchTimer = null;

	boolean audioReceiverPaused = false;

	boolean audioReady = true;

	MsgReceiver msgListener = null;

	private boolean started = false;
	private AudioCallback receivedMsgListener = new AudioReceiverCallback(this);

	Runnable receiveTask = new ReceiveTask(this);

	public MessageDecoder decoder = new MessageDecoder();

	public AudioReceiver() {
		decoder.init(2, 3, 16, 12);
		decoder.registerReceivedMsgListener(receivedMsgListener);
	}

	private void changeReceiveMode() {
		decoder.changeReceiveMode();
	}

	private void createAudioRecordFail() {
		audioReady = false;
	}

	/**
	 * Tries one sample rate, channel and format combination and returns true only if the recorder
	 * initialized and started recording.
	 */
	final boolean createAudioRecordOne(int curSampleRate, int channelConfig,
			int audioFormat) {
		try {
			minBufferSize = AudioRecord.getMinBufferSize(curSampleRate,
					channelConfig, audioFormat);
			// getMinBufferSize reports errors as negative values; this path returns false without
			// clearing audioReady.
			if (minBufferSize < 0) {
				System.out
						.println("createAudioRecordOne: mMinAudioReceiveBufferSize<0 curSampleRate="
								+ curSampleRate
								+ " channelConfig="
								+ channelConfig + " audioFormat=" + audioFormat);
				return false;
			} else {
				// 保证每帧至少有 2048 个采样
				frameFactor = (minBufferSize < 2048) ? (2048 / minBufferSize + 2)
						: 1;

				// If minBufferSize is 1024, then frameFactor = 2048 / 1024 + 2 = 4. That gives a
				// frame of 4096 shorts and a recorder buffer of 1024 * 16 * 4 = 65536. A minimum
				// size of 0 would divide by zero, which the catch block turns into a false result.
				bufferSize = minBufferSize * 16
						* frameFactor;
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, curSampleRate,
						channelConfig, audioFormat, bufferSize);

				// On success, recording starts at once and receiveBuffer is resized to one frame.
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					frameSize = minBufferSize * frameFactor;
					receiveBuffer = null;
					receiveBuffer = new short[frameSize];
					audioRecord.startRecording();
					System.out.println("sampleRate = " + curSampleRate
							+ " audioFormat = " + audioFormat
							+ " channelConfig = " + channelConfig);
					return true;
				} else {
					audioReady = false;
					System.out
							.println("createAudioRecordOne: AudioRecord: fail. sampleRate = "
									+ curSampleRate
									+ " audioFormat = "
									+ audioFormat
									+ " channelConfig = " + channelConfig);
					// A recorder that failed to initialize is released here, so audioRecord is
					// null again for the next attempt.
					audioRecord.release();
					audioRecord = null;
				}
			}
		} catch (Exception e) {
			audioReady = false;
			System.out.println("createAudioRecordOne: Exception");
		}
		return false;
	}

	/**
	 * The null check keeps repeated calls from stacking timers, and no timer starts once the
	 * decoder is already decoding.
	 */
	private void startSwitchAudioRecordTimer() {
		if ((decoder.getDecodingState() == false)
				&& switchTimer == null) {
			switchTimer = new Timer();
			switchTimer.schedule(new SwitchTimerTask(this), 1000, 1000);
		}
	}

	final void stopSwitchAudioRecordTimer() {
		if (switchTimer != null) {
			switchTimer.cancel(); // terminates this timer
			switchTimer = null;
		}
	}

	public final synchronized void setMsgListener(MsgReceiver listener) {
		this.msgListener = listener;
	}

	public final boolean isAudioReady() {
		return audioReady;
	}

	public final void releaseAudioRecord() {
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	public final void start() {
		started = true;
		stopped = false;
		audioReceiverPaused = false;
		audioReady = true;
		decoder.obneLinTerminalInOut(true);
		decoder.autoCreateAudioRecord();
		receiveThread = new Thread(receiveTask);
		receiveThread.start();
		// 切换接收参数
		if ((decoder.getDecodingState() == false)
				&& switchTimer == null) {
			switchTimer = new Timer();
			switchTimer.schedule(new SwitchTimerTask(this), 1000, 1000);
		}
	}

	/**
	 * The receive thread is interrupted and joined before releaseAudioRecord, so the recorder is
	 * released only after that thread has ended.
	 */
	public final void stop() {
		started = false;
		stopped = true;
		stopSwitchAudioRecordTimer();
		decoder.obneLinTerminalInOut(false);
		if (receiveThread != null) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException exp) {
				exp.printStackTrace();
			}
			receiveThread.interrupt();
			try {
				receiveThread.join();
			} catch (InterruptedException exp) {
				exp.printStackTrace();
			}
			receiveThread = null;
		}
		releaseAudioRecord();
		receiveBuffer = null;
	}

	/**
	 * Requires a live audioRecord; the decoder calls this through the callback to pause and resume
	 * capture.
	 */
	public final void stopAudioReceive(boolean yes) {
		audioReceiverPaused = yes;
		if (yes) {
			audioRecord.stop();
		} else {
			audioRecord.startRecording();
		}
	}
}
