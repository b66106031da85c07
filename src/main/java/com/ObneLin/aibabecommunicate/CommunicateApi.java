package com.ObneLin.aibabecommunicate;

import android.content.Context;
import android.media.AudioManager;

import java.util.Timer;

/**
 * Sends commands to the terminal through TerminalLink and collects replies decoded by
 * AudioReceiver. Replies arrive through ApiMsgReceiver, which fills receivedMsg and receivedMsgLen
 * and then fires the registered ReceiveMsgListener. After start(), a HeartbeatTask runs every 500
 * ms under this object's lock to retry and resend commands and to report a lasting failure. stop()
 * cancels that timer before shutting down audio and the link.
 */
public class CommunicateApi {
	public static final byte MSG_ID_MEASURE_STOP = 0x00;
	public static final byte MSG_ID_MEASURE_START_BODY_TEMP = 0x01;
	public static final byte MSG_ID_MEASURE_START_ENVIRONMENT_TEMP_AND_HUMIDITY = 0x02;
	public static final byte MSG_ID_MEASURE_START_OBJECT_TEMP = 0x03;
	public static final byte MSG_ID_MEASURE_GET_TERMINAL_VERSION = 0x09;
	public static final byte SMART_PHONE_VERSION_ANDROID = 0x20;
	public static final byte SMART_PHONE_VERSION_IOS = 0x40;
	public static final short MEASURE_VALUE_INVALID_FLAG = (short) 0x7777;
	int lastMsgId = 0;
	/**
	 * Fixed eight-slot buffer that is overwritten in place by each reply.
	 */
	short[] receivedMsg = new short[8];
	int receivedMsgLen = 0;  // 数据的长度
	boolean hasReceivedData = false;  // 是否收到了响应
	/**
	 * dataArrived is set per reply and cleared each heartbeat tick; hasReceivedData takes its
	 * value at the start of every tick.
	 */
	boolean dataArrived = false;

	private ReceiveMsgListener receiveMsgListener = null;
	TerminalLink terminalLink;
	AudioReceiver audioReceiver;
	private Timer timer;
	private AudioManager audioManager;
	private MsgReceiver msgReceiver;
	boolean headsetOn = false;
	int sendWaitTicks = 0;
	/**
	 * Two 500 ms ticks give the one-second wait before a short retry.
	 */
	int sendWaitInterval = 2; // 每次发送消息后，检查其相应的时间，半秒检查一次
	int retryCount = 2; // 每隔1秒之内重复1次
	int resendTicks = 0;
	/**
	 * Twelve 500 ms ticks give the six-second periodic resend.
	 */
	int resendInterval = 12;// 每隔12次，重复发送一次消息
	boolean errorReported = false;
	int tryCount = 0;
	boolean waitForResend = false;
	boolean waitForMicChange = false;
	public CommunicateApi(Context context) {
		msgReceiver = new ApiMsgReceiver(this);
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioReceiver = new AudioReceiver();
		terminalLink = new TerminalLink(context);
		audioReceiver.setMsgListener(msgReceiver);

	}

	private void startTimer() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new HeartbeatTask(this), 500, 500);
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Returns the live array, so its contents change when the next reply is copied in.
	 */
	public synchronized short[] getReceivedMsg() {
		return receivedMsg;
	}

	public synchronized int getReceivedMsgLen() {
		return receivedMsgLen;
	}

	public boolean isWiredHeadsetOn() {
		return audioManager.isWiredHeadsetOn();
	}

	/**
	 * Runs the listener on whichever thread calls it: the receive path or the heartbeat timer
	 * thread.
	 */
	public void onReceiveMsgListener() {
		if (receiveMsgListener != null) {
			receiveMsgListener.receiveMsg();
		}
	}

	public synchronized void registerReceiveMsgListener(
			ReceiveMsgListener listener) {
		this.receiveMsgListener = listener;
	}

	/**
	 * The first byte is taken as the message id, so msg must not be empty. Resetting the counters
	 * grants up to two retries, one second apart.
	 */
	public synchronized void sendMsg(byte[] msg) {
		lastMsgId = msg[0];
		terminalLink.sendMsg(msg);
		waitForMicChange = false;
		sendWaitTicks = sendWaitInterval;
		retryCount = 2;
	}

	/**
	 * Counters are reset before the heartbeat starts; its first tick comes after 500 ms.
	 */
	public void start() {
		audioReceiver.start();
		terminalLink.start();
		resendTicks = resendInterval;
		waitForResend = false;
		tryCount = 0;
		errorReported = false;
		timer = new Timer();
		timer.scheduleAtFixedRate(new HeartbeatTask(this), 500, 500);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		audioReceiver.stop();
		terminalLink.stop();
		hasReceivedData = false;
	}
}
