package com.baidu.android.dragonball.net;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * The server's reply envelope: status 0 means OK, otherwise error holds the code and message.
 */
public class DBHttpResponse implements UnProguardable {

    public int status;

    public ErrorInfo error;

    public static class ErrorInfo implements UnProguardable {
        public int code;

        public String msg;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSucceed() {
        return status == 0;
    }
}
