/*
 * Runs one HTTP request described by an HttpConnectionParameter and packs the outcome into a
 * ConnectionResponse. The AndroidHttpClient is created on first use and kept until close, so one
 * instance can serve several calls. For a 200 or 206 reply the body stream passes through the
 * filter chain in order, and the last filter's output becomes the payload. Network failures map to
 * negative status codes instead of exceptions.
 */
package com.baidu.android.sdk.httpproxy.connection;

import com.baidu.android.sdk.httpproxy.callback.ConnectionResponse;
import com.baidu.android.sdk.httpproxy.filter.ConnectionFilterChain;
import com.baidu.android.sdk.httpproxy.parameter.HttpConnectionParameter;
import com.baidu.android.sdk.httpproxy.parameter.IConnectionParameter;
import com.baidu.android.sdk.httpproxy.session.HttpSession;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;

public class DefaultHttpConnection {
    /**
     * Null until the first execute and again after close.
     */
    private AndroidHttpClient httpClient;

    public static HttpConnectionParameter createParameter() {
        return new HttpConnectionParameter();
    }

    public final ConnectionResponse execute(int id, Object tag, IConnectionParameter parameter,
            ConnectionFilterChain filterChain) {
        ConnectionResponse response;
        // Anything but a valid HttpConnectionParameter is rejected with IllegalArgumentException
        // before any network work.
        if (!(parameter instanceof HttpConnectionParameter) || !parameter.isValid())
            throw new IllegalArgumentException();

        HttpConnectionParameter httpConnectionParameter = (HttpConnectionParameter) parameter;
        if (httpClient == null)
            httpClient = AndroidHttpClient.create("dragonball-1");
        int statuscode;
        try {
            HttpUriRequest req;
            // The method match ignores case; any value other than get or post, including null,
            // falls back to GET.
            if ("get".equalsIgnoreCase(httpConnectionParameter.method)) {
                req = new HttpGet(httpConnectionParameter.url);
            } else if ("post".equalsIgnoreCase(httpConnectionParameter.method)) {
                HttpPost httpPost = new HttpPost(httpConnectionParameter.url);
                // A POST with no entity is sent with an empty body.
                if (null != httpConnectionParameter.entity)
                    httpPost.setEntity(httpConnectionParameter.entity);
                req = httpPost;
            } else {
                req = new HttpGet(httpConnectionParameter.url);
            }
            if (null != httpConnectionParameter.headers) {
                Iterator iter = httpConnectionParameter.headers.entrySet().iterator();

                do {
                    if (!iter.hasNext())
                        break;
                    Map.Entry header = (Map.Entry) iter.next();
                    req.addHeader((String) header.getKey(), (String) header.getValue());
                } while (true);
            }

            HttpResponse httpResp = httpClient.execute(req);

            statuscode = httpResp.getStatusLine().getStatusCode();
            Object inputstream = null;
            // Only 200 and 206 read the body; any other status gives a null payload with the real
            // status code, so callers must check the code.
            if (200 == statuscode || 206 == statuscode) {
                HttpEntity entity = httpResp.getEntity();
                inputstream = entity.getContent();

                try {
                    if (filterChain != null) {
                        new HttpSession(httpConnectionParameter.url, httpResp);
                        // The chain is reset before each walk; each filter receives the previous
                        // filter's output, starting from the raw entity stream.
                        filterChain.reset();
                        while (filterChain.hasNext())
                            inputstream = filterChain.next().process(inputstream);
                    }
                } catch (Exception e) {
                    // A failing filter yields a null payload while the status stays 200 or 206.
                    inputstream = null;
                    e.printStackTrace();
                }
            }

            response = new ConnectionResponse(id, tag, statuscode, inputstream);
        } catch (ConnectTimeoutException exception) {
            exception.printStackTrace();
            response = new ConnectionResponse(id, tag, -1, null);
        } catch (IOException e) {
            response = new ConnectionResponse(id, tag, -3, null);
        }

        return response;
    }

    /**
     * Shuts down the client's connection manager and drops it; the next execute builds a new
     * client.
     */
    public final void close() {
        if (httpClient != null) {
            httpClient.shutdown2();
            httpClient = null;
        }
    }

}
