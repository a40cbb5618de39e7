/*
 * Sends text-protocol requests through a process-wide singleton that must be given an
 * HttpProxyConfiguration first. sendRequest checks connectivity, builds a GET or POST from the
 * adapter's serialized content, runs it on a fresh DefaultHttpConnection whose filter chain turns
 * the body into UTF-8 text and then passes it to the bean filter, and closes the connection
 * afterwards. sendAsyncRequest hands the same arguments to an HttpAsyncTask run on AsyncTask's
 * thread pool with the configured global handler.
 */
package com.baidu.android.sdk.httpproxy.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.android.sdk.httpproxy.callback.ConnectionResponse;
import com.baidu.android.sdk.httpproxy.connection.ConnectionFactory;
import com.baidu.android.sdk.httpproxy.connection.DefaultHttpConnection;
import com.baidu.android.sdk.httpproxy.filter.ConnectionFilterChain;
import com.baidu.android.sdk.httpproxy.filter.ConnectionStringToBeanFilter;
import com.baidu.android.sdk.httpproxy.filter.ConnectionToStringFilter;
import com.baidu.android.sdk.httpproxy.parameter.HttpConnectionParameter;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncTask;
import com.baidu.android.sdk.httpproxy.tpadapter.AbsHttpTextProtocolAdapter;
import com.baidu.android.sdk.tools.NetUtil;

public class HttpProxy {

    private static HttpProxy instance;
    private HttpProxyConfiguration configuration;

    public static HttpProxy getInstance() {
        // Created lazily on the first call, without locking.
        if (instance == null) {
            instance = new HttpProxy();
        }

        return instance;
    }

    private HttpProxy() {
    }

    /**
     * Must run before either send method, since both read configuration fields.
     */
    public final void setConfiguration(HttpProxyConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Always returns a ConnectionResponse; negative codes mark local failures: -7 no connected
     * network, -4 empty url, -5 an exception or null result, plus -1 and -3 from the connection.
     */
    public final ConnectionResponse sendRequest(int id, Object tag, String url, AbsHttpTextProtocolAdapter adapter) {
        ConnectionResponse response;

        ConnectivityManager cm = (ConnectivityManager) configuration.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;

        if (cm != null) {
            // getActiveNetworkInfo returns null when no network is active, which counts as offline
            // here.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                isConnected = networkInfo.isConnected();
            }
        }

        if (!isConnected) {
            response = new ConnectionResponse(id, tag, -7, null);
        } else {
            DefaultHttpConnection conn = ConnectionFactory.newConnection();
            try {

                HttpConnectionParameter param = DefaultHttpConnection.createParameter();

                if (TextUtils.isEmpty(url)) {
                    // Returning here still runs the finally block, so the new connection is
                    // closed.
                    return new ConnectionResponse(id, tag, -4, null);
                }

                param.url = NetUtil.toServer(url);

                String content = adapter.serialize();
                // Empty serialized content selects GET with no body; otherwise POST, encoding the
                // content with the adapter's charset.
                if (TextUtils.isEmpty(content))
                    param.method = "get";
                else {
                    param.method = "post";
                    param.setBody(content.getBytes(adapter.getCharset()));
                }

                // The configured header map is shared, not copied, so every request sends its
                // current entries.
                param.headers = configuration.headers;

                ConnectionFilterChain filter = new ConnectionFilterChain();
                // The body is decoded as UTF-8 whatever the adapter's charset is, then
                // ConnectionStringToBeanFilter receives that text along with the adapter.
                filter.addFilter(new ConnectionToStringFilter("utf-8"));
                filter.addFilter(new ConnectionStringToBeanFilter(adapter));

                response = conn.execute(id, tag, param, filter);
                if (response == null)
                    response = new ConnectionResponse(id, tag, -5, null);
            } catch (Exception e) {
                e.printStackTrace();
                response = new ConnectionResponse(id, tag, -5, null);
            } finally {
                // Closing after every request shuts down the client built for it, so no
                // connections are reused across calls.
                conn.close();
            }
        }
        return response;
    }

    public final void sendAsyncRequest(int id, Object tag, String url, AbsHttpTextProtocolAdapter adapter,
            HttpAsyncListener listener) {
        HttpAsyncTask task = new HttpAsyncTask(id, tag, url, adapter, listener);
        task.setGlobalHandler(configuration.asyncHandler);
        // Running on THREAD_POOL_EXECUTOR lets several requests proceed in parallel rather than
        // one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
