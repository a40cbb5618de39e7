/*
 * Settings for the update center, gathered by a Builder whose fields build() copies into a new
 * configuration: context, download directory, app name and update mode.
 */
package com.baidu.android.sdk.appupdate.core;

import android.content.Context;

import java.io.File;

public class AppUpdateConfiguration {
    public Context context;
    public String downloadDir;
    public String appName;
    public int updateMode;

    public static class Builder {
        private Context context;
        private String downloadDir;
        private String appName;
        private int updateMode;

        public Builder(Context context) {
            // Stores the application context rather than the one passed in.
            this.context = context.getApplicationContext();
        }

        // 设置下载目录
        public final void setDownloadDir(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        // 设置App名称
        public final void setAppName(String appName) {
            this.appName = appName;
        }

        // 设置更新模式
        public final void setStrictMode() {
            // updateMode stays 0 unless this is called.
            this.updateMode = 2;
        }

        public final AppUpdateConfiguration build() {
            // The default directory is <filesDir>/download/ with a trailing separator, which
            // getApkFile needs because it concatenates the file name.
            if (downloadDir == null) {
                downloadDir = this.context.getFilesDir().getAbsolutePath() + File.separator + "download"
                        + File.separator;
            }

            File downlaodDirFile = new File(downloadDir);
            // Creates the directory and any missing parents before the configuration is returned.
            downlaodDirFile.mkdirs();

            return new AppUpdateConfiguration(this);
        }
    }

    private AppUpdateConfiguration(Builder builder) {
        this.context = builder.context;
        this.downloadDir = builder.downloadDir;
        this.appName = builder.appName;
        this.updateMode = builder.updateMode;
    }
}
