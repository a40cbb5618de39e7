/*
 * Hands out one eagerly created instance with no fields, so every create() returns the same
 * object, and the private constructor stops others from making new ones.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class LogoutRequest implements UnProguardable {

    private static final LogoutRequest LOGOUT_REQUEST = new LogoutRequest();

    public static LogoutRequest create() {
        return LOGOUT_REQUEST;
    }

    private LogoutRequest() {
    }

}
