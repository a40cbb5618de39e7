/*
 * Receives forwarded push bind results, message arrivals and the custom content of clicked
 * notifications.
 */
package com.baidu.android.sdk.push;

public interface IBaiduPushListener {
	
	void onBind(int error_code, String userId, String channelId);

	void onMessage();
	
	void onNotificationClicked(String text);

}
