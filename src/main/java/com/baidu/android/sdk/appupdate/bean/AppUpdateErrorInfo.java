/*
 * Plain data holder pairing a numeric error code with its message.
 */
package com.baidu.android.sdk.appupdate.bean;

public class AppUpdateErrorInfo {

    public int errorCode;

    public String errorMessage;
}
