/*
 * Base for text formats: it holds the request object and the response class, and routes serialize
 * and parse to subclass hooks; the charset is fixed at utf-8.
 */
package com.baidu.android.sdk.httpproxy.tpadapter;

/**
 * 
 * Title:AbsHttpTextProtocolAdapter
 * 
 * Description:用来定制客户端的请求和服务器端返回数据的格式
 * 
 */
public abstract class AbsHttpTextProtocolAdapter<T> {

	private Object value;

	private Class<T> type;

	private String charset = "utf-8";

	/**
	 * 
	 * @param value
	 *            请求的参数类型 是一个java bean
	 * @param type
	 *            响应的对象类型
	 */
	public AbsHttpTextProtocolAdapter(Object value, Class<T> type) {
		this.value = value;
		this.type = type;
	}

	public final String serialize() {
		// A null request value yields null without calling doSerialize, so subclasses never
		// receive null.
		return value == null ? null : doSerialize(value);
	}

	public final T parse(String data) {
		// The response class given at construction is passed to every parse.
		return doParse(data, type);
	}

	public final String getCharset() {
		return charset;
	}

	protected abstract String doSerialize(Object value);

	protected abstract T doParse(String data, Class<T> type);
}
