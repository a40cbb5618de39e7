/*
 * Returns a new DefaultDownloadApkStrategy on each call.
 */
package com.baidu.android.sdk.appupdate.strategy.download;

public class DownloadApkStrategyFactory {

    public static IDownloadApkStrategy create() {
        return new DefaultDownloadApkStrategy();
    }
}
