package com.baidu.android.sdk.appupdate.strategy.download;

import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;

/**
 * 下载APK接口
 */
public interface IDownloadApkStrategy {

    interface IDownloadApkCallback {
        /**
         * 下载结果返回
         * 
         * @param result 结果
         */
        void onResult(int result);
    }

    /**
     * 开始下载
     * 
     * @param info 下载信息
     * @param downloadApkCallback 下载后的回调
     */
    void startDownload(AppUpdateInfo info, IDownloadApkCallback downloadApkCallback);
}
