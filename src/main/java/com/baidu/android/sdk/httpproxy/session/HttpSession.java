/*
 * Records a request URL and the response entity's content length, read once at construction.
 */
package com.baidu.android.sdk.httpproxy.session;

import org.apache.http.HttpResponse;

/**
 * 
 * Title:HttpSession
 * 
 * Description:保存请求的url和响应内容的长度
 * 
 */
public class HttpSession {

	public String url;

	public long contentLength;

	public HttpSession(String url, HttpResponse response) {
		this.url = url;
		// Requires a response with an entity; the length can be negative when it is unknown.
		contentLength = response.getEntity().getContentLength();
	}
}
