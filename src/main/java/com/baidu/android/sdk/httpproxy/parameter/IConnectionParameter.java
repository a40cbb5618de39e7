/*
 * Contract for request parameters that can report whether they are usable.
 */
package com.baidu.android.sdk.httpproxy.parameter;

/**
 * 
 * Title:IConnectionParameter
 * 
 * Description:标示请求中的参数
 * 
 */
public interface IConnectionParameter {
	public boolean isValid();
}
