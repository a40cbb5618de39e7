/*
 * Mutable request description holding the method, URL, headers and body entity; isValid accepts
 * only GET or POST, in any letter case, with a non-empty URL.
 */
package com.baidu.android.sdk.httpproxy.parameter;

import android.text.TextUtils;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 
 * Title:HttpConnectionParameter
 * 
 * Description:http的请求格式
 * 
 */
public class HttpConnectionParameter implements IConnectionParameter {
	public String method;

	public String url;

	public HashMap<String, String> headers = new HashMap<String, String>();

	public HttpEntity entity;

	/**
	 * Wraps the bytes in an entity, replacing any earlier entity.
	 */
	public final void setBody(byte[] body) {
		this.entity = new ByteArrayEntity(body);
	}

	@Override
	public final boolean isValid() {
		boolean valid = false;
		valid = "get".equalsIgnoreCase(method)
				|| "post".equalsIgnoreCase(method);
		// The &= keeps the method check; for example, method "Post" with url "" gives true, then
		// false.
		valid &= !TextUtils.isEmpty(url);
		return valid;
	}

}
