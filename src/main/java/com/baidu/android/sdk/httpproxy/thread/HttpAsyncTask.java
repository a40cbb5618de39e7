/*
 * Runs a request through the HttpProxy singleton on a background thread, then routes the resulting
 * ConnectionResponse on the UI thread to an optional global handler and a per-request listener. A
 * non-200 status goes to both error callbacks. Otherwise the handler may intercept the data, and
 * success is reported to both only when it does not. The global handler must be set before execute
 * to take part.
 */
package com.baidu.android.sdk.httpproxy.thread;

import android.os.AsyncTask;

import com.baidu.android.sdk.httpproxy.callback.ConnectionResponse;
import com.baidu.android.sdk.httpproxy.core.HttpProxy;
import com.baidu.android.sdk.httpproxy.tpadapter.AbsHttpTextProtocolAdapter;

import org.apache.http.HttpStatus;

/**
 * 
 * Title:HttpAsyncTask
 * 
 * Description:通过AsyncTask请求数据，
 * 
 */
public class HttpAsyncTask extends AsyncTask {

	private HttpAsyncListener listener;

	private HttpAsyncGlobalHandler globalHandler;

	private int requestType;

	private Object params;

	private String url;

	private AbsHttpTextProtocolAdapter adapter;

	@Override
	protected Object doInBackground(Object[] arg0) {
		// The execute arguments are ignored; every input comes from the constructor.
		return HttpProxy.getInstance().sendRequest(requestType, params, url,
				adapter);
	}

	@Override
	protected void onPostExecute(Object obj) {
		ConnectionResponse response = (ConnectionResponse) obj;
		// With no receiver there is nothing to report, so the response is dropped.
		if (listener == null && globalHandler == null) {
			return;
		}
		if (response.getStatusCode() != HttpStatus.SC_OK) {
			if (globalHandler != null)
				globalHandler.onError(response.getStatusCode());
			if (listener != null)
				listener.onError(requestType);
			return;
		}
		if (globalHandler != null
				&& globalHandler.interceptData(response.getData())) {
			// Intercepted data reaches the listener, as onFiltered, only when the handler says it
			// did not handle it; onSuccess is never called on this path.
			if (!globalHandler.isDataHandled(response.getData())) {
				if (listener != null) {
					listener.onFiltered(requestType, response.getData());
				}
			}
			return;
		}
		if (globalHandler != null) {
			globalHandler.onSuccess();
		}
		if (listener != null) {
			listener.onSuccess(requestType, response.getData());
		}
	}

	public HttpAsyncTask(int requestType, Object params, String url,
			AbsHttpTextProtocolAdapter adapter, HttpAsyncListener lis) {
		this.adapter = adapter;
		this.url = url;
		this.requestType = requestType;
		this.params = params;
		this.listener = lis;
	}

	public final void setGlobalHandler(HttpAsyncGlobalHandler ggh) {
		this.globalHandler = ggh;
	}

}
