package com.baidu.android.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.android.sdk.log.LogUtil;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

/**
 * Push消息处理receiver。绑定/解绑成功时把结果记录在默认SharedPreferences的bind_flag中，
 * 并把绑定、透传消息和通知点击的回调转给已设置的监听器。
 */
public class BaiduPushMessageReceiver extends FrontiaPushMessageReceiver {
	private final static String TAG = BaiduPushMessageReceiver.class.getSimpleName();
	/**
	 * One static listener is shared by every receiver instance; null turns forwarding off.
	 */
	private static IBaiduPushListener listener;

	/**
	 * 绑定请求的结果回调。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		String responseString = "onBind errorCode=" + errorCode + "appid=" + appid + "userid=" + userId
				+ "channelId=" + channelId + " requestId=" + requestId;
		LogUtil.logStart();

		// Only a successful bind (errorCode 0) stores "ok"; a failed bind leaves the stored flag
		// as it was.
		if (errorCode == 0) {
			setBindFlag(context, true);
		}

		// The listener gets every bind result, including failures, so it must check the error code
		// itself.
		if (listener != null) {
			listener.onBind(errorCode,userId,channelId);
		}
    }

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "message=\"" + message + "\" customContentString=" + customContentString;
		LogUtil.logStart();

		if (listener != null) {
			// The listener gets no payload: neither the message nor its custom content is passed
			// on.
			listener.onMessage();
		}
	}

	/**
	 * 接收通知点击的函数
	 *
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		String notifyString = "notification clicked title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		LogUtil.logStart();

		if (listener != null) {
			// Only the custom content reaches the listener; the title and description are not
			// passed on.
			listener.onNotificationClicked(customContentString);
		}
    }

	/**
	 * 设置tag的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags
				+ " failTags=" + failTags + " requestId=" + requestId;
		LogUtil.logStart();
    }

	/**
	 * 删除tag的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags
				+ " failTags=" + failTags + " requestId=" + requestId;
		LogUtil.logStart();
    }

	/**
	 * 列举tag的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            列举出的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		LogUtil.logStart();
    }

	/**
	 * 解绑定的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码，0表示解绑定成功
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		LogUtil.logStart();

		// Only a successful unbind stores "not"; the listener is not told about unbinds.
		if (errorCode == 0) {
			setBindFlag(context, false);
		}
    }

	/**
	 * Stores the string "ok" or "not", not a boolean, under bind_flag in the default shared
	 * preferences. commit() writes synchronously and blocks until the write is done.
	 */
	private static void setBindFlag(Context context, boolean bindFlag) {
		String flag = bindFlag ? "ok" : "not";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("bind_flag", flag);
		editor.commit();
	}

	/**
	 * Replaces any earlier listener; pass null to stop forwarding callbacks.
	 */
	public static void setPushListener(IBaiduPushListener listener) {
		BaiduPushMessageReceiver.listener = listener;
	}
}
