/*
 * Hands out a new DefaultHttpConnection on every call; nothing is pooled or shared between
 * callers.
 */
package com.baidu.android.sdk.httpproxy.connection;

public class ConnectionFactory {

    public static DefaultHttpConnection newConnection() {
        return new DefaultHttpConnection();
    }
}
