/*
 * Holds an ordered list of filters and hands them out one at a time through a cursor; reset
 * rewinds the cursor so the same filters can be walked again.
 */
package com.baidu.android.sdk.httpproxy.filter;

import java.util.LinkedList;

/**
 * 
 * Title:ConnectionFilterChain
 * 
 * Description:过滤器链
 * 
 */
public class ConnectionFilterChain {

	private LinkedList<IConnectionFilter> filters;

	/**
	 * Position of the next filter to return; starts at 0, and only reset moves it back.
	 */
	private int index;

	public ConnectionFilterChain() {
		filters = new LinkedList<IConnectionFilter>();
	}

	public final void addFilter(IConnectionFilter filter) {
		filters.add(filter);
	}

	public final void reset() {
		index = 0;
	}

	public final boolean hasNext() {
		return index < filters.size();
	}

	public final IConnectionFilter next() {
		if (index < filters.size()) {
			IConnectionFilter filter = filters.get(index);
			index++;
			return filter;
		} else {
			// Past the end, null is returned instead of throwing.
			return null;
		}
	}

}
