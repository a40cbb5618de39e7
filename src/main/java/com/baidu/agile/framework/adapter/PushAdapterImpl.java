/*
 * Bridges the push receiver's listener to the app's callback. Setting a callback also registers
 * this object as the receiver's static listener. After that, bind results are sent to onMessage
 * and notification clicks with their extra string are sent to onNotification.
 */
package com.baidu.agile.framework.adapter;

import com.baidu.android.sdk.push.BaiduPushMessageReceiver;
import com.baidu.android.sdk.push.IBaiduPushListener;

public class PushAdapterImpl implements IBaiduPushListener, PushAdapter {

	private PushMessageCallback messageCallback;

	@Override
	public final void setMessageCallback(final PushMessageCallback callback) {
		messageCallback = callback;
		BaiduPushMessageReceiver.setPushListener(this);
	}

	@Override
	public final void onBind(final int errorCode, final String userId, final String channelId) {
		messageCallback.onMessage(errorCode, userId, channelId);
	}

	@Override
	public final void onMessage() {

	}

	@Override
	public final void onNotificationClicked(final String extra) {
		messageCallback.onNotification(extra);
	}
}
