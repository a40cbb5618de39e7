/*
 * Filter step that turns a String into the adapter's parsed object; any other input, such as an
 * object that is already parsed, is returned unchanged, so this step can follow a stream-to-string
 * step.
 */
package com.baidu.android.sdk.httpproxy.filter;

import com.baidu.android.sdk.httpproxy.tpadapter.AbsHttpTextProtocolAdapter;

/**
 * 
 * Title:ConnectionStringToBeanFilter
 * 
 * Description:将结果转换成一个持有的对象
 * 
 */
public class ConnectionStringToBeanFilter implements IConnectionFilter {
	AbsHttpTextProtocolAdapter adapter;

	public ConnectionStringToBeanFilter(AbsHttpTextProtocolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final Object process(Object data) throws Exception {
		if (data instanceof String) {
			data = adapter.parse((String) data);

		}
		return data;
	}

}
