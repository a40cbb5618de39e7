/*
 * Receives one request's outcome, tagged with the caller's request type.
 */
package com.baidu.android.sdk.httpproxy.thread;

/**
 * 
 * Title:HttpAsyncListener
 * 
 */
public interface HttpAsyncListener {
	public void onSuccess(int requestType, Object obj);

	/**
	 * Gets data that a global handler intercepted but left unhandled.
	 */
	public void onFiltered(int requestType, Object obj);

	public void onError(int requestType);
}
