package com.baidu.android.sdk.httpproxy.callback;

/**
 * The outcome of one request: the HTTP status (or a negative failure code: -1 connect timeout,
 * -3 other I/O error, -4 empty url, -5 exception, -7 no network) and the filtered body. The id
 * and tag the callers pass are not kept.
 */
public class ConnectionResponse {

    private final int statusCode;
    private final Object data;

    public ConnectionResponse(int id, Object tag, int statusCode, Object data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getData() {
        return data;
    }
}
