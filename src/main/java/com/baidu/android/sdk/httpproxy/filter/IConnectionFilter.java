/*
 * One step in a chain: it takes data and returns transformed data.
 */
package com.baidu.android.sdk.httpproxy.filter;

/**
 * 
 * Title:IConnectionFilter
 * 
 * Description:过滤器
 * 
 */
public interface IConnectionFilter {

	public Object process(Object data) throws Exception;
}
