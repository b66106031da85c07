/*
 * Receives decoded messages from AudioReceiver and stores them in the shared CommunicateApi
 * fields. It then notifies the API's ReceiveMsgListener on the calling thread.
 */
package com.ObneLin.aibabecommunicate;

final class ApiMsgReceiver implements MsgReceiver {
	final CommunicateApi communicateApi;

	ApiMsgReceiver(CommunicateApi communicateApi) {
		this.communicateApi = communicateApi;
	}

	@Override
	public final void receiveMsg(short[] receivedMsg) {
		synchronized (this) {
			// Setting waitForResend stops HeartbeatTask's six-second resend countdown, and only
			// CommunicateApi.start clears it again.
			communicateApi.waitForResend = true;
			communicateApi.dataArrived = true;
			communicateApi.hasReceivedData = true;
			communicateApi.receivedMsgLen = receivedMsg.length;
			int len = communicateApi.receivedMsgLen;
			// The copy assumes the incoming message fits the eight-slot receivedMsg array.
			for (int i = 0; i < len; i++) {
				communicateApi.receivedMsg[i] = receivedMsg[i];
			}
			communicateApi.onReceiveMsgListener();
		}
	}
}
