package com.baidu.agile.framework.adapter;

public interface PushAdapter {

	/**
	 * The implementation forwards push events here; errorCode, channelId and appId arrive
	 * unchanged.
	 */
	public static interface PushMessageCallback {

		public void onMessage(int errorCode, String channelId, String appId);

		public void onNotification(String message);

	}

	public void setMessageCallback(PushMessageCallback callback);

}
