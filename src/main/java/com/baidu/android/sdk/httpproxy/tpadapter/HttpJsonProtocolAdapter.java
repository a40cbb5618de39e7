/*
 * JSON adapter that uses Gson to write the request object and to read the response into the target
 * class.
 */
package com.baidu.android.sdk.httpproxy.tpadapter;

import com.google.gson.Gson;

/**
 * 
 * Title:HttpJsonProtocolAdapter
 * 
 * Description:用来使用json的数据格式，其中使用google的gson解析json数据
 * 
 */
public class HttpJsonProtocolAdapter<T> extends AbsHttpTextProtocolAdapter {
	private Gson gson;

	public HttpJsonProtocolAdapter(Object value, Class type) {
		super(value, type);
		gson = new Gson();
	}

	@Override
	protected final String doSerialize(Object value) {
		return gson.toJson(value);
	}

	/**
	 * If the data has no "{", indexOf returns -1 and substring throws; surrounding text is
	 * dropped, so cb({"a":1}) parses as {"a":1}.
	 */
	@Override
	protected final T doParse(String data, Class type) {
		// 只解析第一个"{"到最后一个"}"之间的内容
		String json = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
		return (T) gson.fromJson(json, type);
	}

}
