/*
 * Mutable update record with a version part and a package part: download URL, expected MD5 and
 * size.
 */
package com.baidu.android.sdk.appupdate.bean;

/**
 * 更新信息
 */
public class AppUpdateInfo {

    public boolean valid;

    /**
     * Both parts exist from construction, so their fields can be set without null checks.
     */
    public VersionInfo versionInfo = new VersionInfo();

    public AppInfo appInfo = new AppInfo();

    public class VersionInfo {
        public String versionName; // 版本名
        public int versionCode; // 版本号
        public boolean forceUpdate; // 是否强制升级
        public String description; // 升级描述
    }

    public class AppInfo {
        public String downloadUrl;
        public String md5;
        public long fileSize;
    }
}
