package com.baidu.agile.framework.adapter;

public interface PushAdapter {

	/**
	 * The implementation forwards push events here; the bind result's errorCode, userId and
	 * channelId arrive unchanged.
	 */
	public static interface PushMessageCallback {

		public void onMessage(int errorCode, String userId, String channelId);

		public void onNotification(String message);

	}

	public void setMessageCallback(PushMessageCallback callback);

}
