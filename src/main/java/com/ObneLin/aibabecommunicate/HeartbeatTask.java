package com.ObneLin.aibabecommunicate;

import java.util.TimerTask;

/**
 * Runs every 500 ms while CommunicateApi is started. Under the API's lock, it snapshots whether
 * data arrived and polls the wired headset. With a headset present, it runs a short retry cycle
 * after each sendMsg and a six-second periodic resend until any reply arrives. It then clears
 * dataArrived for the next tick. Outside the lock, it reports a failure once.
 */
final class HeartbeatTask extends TimerTask {
	final CommunicateApi communicateApi;

	HeartbeatTask(CommunicateApi communicateApi) {
		this.communicateApi = communicateApi;
	}

	@Override
	public final void run() {
		synchronized (communicateApi) {
			// hasReceivedData therefore reflects whether any reply arrived during the previous
			// tick.
			communicateApi.hasReceivedData = communicateApi.dataArrived;
			// 每半秒检查一次是否有耳机插入-------------------------------------------------------------
			communicateApi.headsetOn = communicateApi.isWiredHeadsetOn();
			if (communicateApi.headsetOn) {
				if (communicateApi.waitForMicChange) {
					communicateApi.terminalLink.stopSending();
					communicateApi.waitForMicChange = false;
				}
				// 每个半秒检查一次消息是否有回应、/如果没有，再发送一次，尝试3次
				if (communicateApi.sendWaitTicks > 0) {
					// Trace after sendMsg with sendWaitTicks 2 and retryCount 2. At one second,
					// retryCount drops to 1 and a non-stop message with no reply switches decoder
					// mode and is resent. At two seconds, retryCount drops to 0 and the message is
					// resent again. After that, nothing more is retried.
					communicateApi.sendWaitTicks--;
					if (communicateApi.sendWaitTicks == 0) {
						if (communicateApi.retryCount > 0) {
							communicateApi.sendWaitTicks = communicateApi.sendWaitInterval;
							communicateApi.retryCount--;
							if (communicateApi.lastMsgId == CommunicateApi.MSG_ID_MEASURE_STOP
									&& communicateApi.hasReceivedData) {
								communicateApi.terminalLink
										.sendMsgAgain(); // 停止测量命令，重新发送
							} else if (communicateApi.lastMsgId != CommunicateApi.MSG_ID_MEASURE_STOP
									&& !communicateApi.hasReceivedData) {
								if (communicateApi.retryCount == 1) {
									communicateApi.audioReceiver.decoder
											.changeReceiveMode();
								}
								communicateApi.terminalLink.sendMsgAgain();
							}
							// For the stop message, silence means sending is halted at once. Data
							// still arriving after the last retry sets waitForMicChange, so the
							// next tick halts sending.
							if (communicateApi.lastMsgId == CommunicateApi.MSG_ID_MEASURE_STOP) {
								if (!communicateApi.hasReceivedData) {
									communicateApi.terminalLink.stopSending();
								} else if (communicateApi.hasReceivedData
										&& communicateApi.retryCount == 0) {
									communicateApi.waitForMicChange = true;
								}
							}
						}
					}
				}
				// 6秒定时器到数，重发上一条消息------------------------------------------------------------
				if (!communicateApi.waitForResend) {
					// Twelve ticks make six seconds. Each resend counts toward tryCount and
					// schedules stopSending for the next tick.
					communicateApi.resendTicks--;
					if (communicateApi.resendTicks == 0) {
						communicateApi.resendTicks = communicateApi.resendInterval;
						communicateApi.terminalLink.sendMsgAgain();
						System.out.println("sendMsgAgain 6s");
						communicateApi.tryCount++;
						communicateApi.waitForMicChange = true;
					}
				}
			}
			// 每半秒清零:(无数据到达表示没有收到数据)--------------------------------------------------
			communicateApi.dataArrived = false;
		}
		// 一直检查，当有3次超时情况出现时候，显示错误信息-----------------------------------------------
		if (!communicateApi.errorReported) {
			// This check runs even without a headset. Three six-second resends without a reply, or
			// an unready recorder, deliver an empty message with a fixed code in slot 0.
			// errorReported keeps this to once per start().
			if (!communicateApi.audioReceiver.isAudioReady()
					|| communicateApi.tryCount >= 3) {
				communicateApi.receivedMsgLen = 0;
				communicateApi.receivedMsg[0] = (short) 0x7001;
				communicateApi.onReceiveMsgListener();
				communicateApi.errorReported = true;
			}
		}
	}
}
