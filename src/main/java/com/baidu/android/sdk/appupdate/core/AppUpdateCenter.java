/*
 * Process-wide entry point for update checks. checkUpdate builds a fresh strategy on each call and
 * starts it unless a check is already running. The strategy itself marks that state through
 * startChecking and stopChecking. setConfiguration must be called first, because checkUpdate and
 * getApkFile both read the configuration. getApkFile maps update info to the APK path inside the
 * download directory.
 */
package com.baidu.android.sdk.appupdate.core;

import android.widget.Toast;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;
import com.baidu.android.sdk.appupdate.manager.IUpdateStrategy;
import com.baidu.android.sdk.appupdate.manager.UpdateStrategyFactory;

import java.io.File;

/**
 * APP更新SDK核心类。负责功能配置、启动和停止检查，获取升级APK。
 */
public class AppUpdateCenter {
    private static AppUpdateCenter instance = new AppUpdateCenter();
    private AppUpdateConfiguration configuration;
    private boolean checking;
    private long lastToastTime;

    public static AppUpdateCenter getInstance() {
        if (instance == null) {
            instance = new AppUpdateCenter();
        }
        return instance;
    }

    private AppUpdateCenter() {

    }

    public final void setConfiguration(AppUpdateConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * 检测更新
     * 
     * @param silent 是否静默模式
     * @param lock 状态锁定
     */
    public final void checkUpdate(boolean silent, boolean lock) {
        // lock forces a new check even while one runs. Otherwise a running check only produces a
        // notice, at most one per 5000 ms: calls at 0, 3000 and 6000 ms notify at 0 and 6000.
        // Silent calls still reset the timer.
        if (lock || !checking) {
            IUpdateStrategy strategy = UpdateStrategyFactory.create(configuration);
            strategy.startCheck(silent);
        } else {
            if (System.currentTimeMillis() - lastToastTime < 5000) {
                return;
            }

            if (!silent) {
                Toast.makeText(configuration.context, R.string.au_check_running, Toast.LENGTH_SHORT).show();
            }
            lastToastTime = System.currentTimeMillis();
        }
    }

    public final void startChecking() {
        checking = true;
    }

    public final void stopChecking() {
        checking = false;
    }

    // ----------- APK文件操作 -------------//
    public final File getApkFile(AppUpdateInfo info) {
        // getName drops any path parts of versionName. downloadDir is joined by plain
        // concatenation, so it must end with a separator.
        String apkFileName = new File(info.versionInfo.versionName + ".apk").getName();
        String apkFilePath = configuration.downloadDir + apkFileName;
        return new File(apkFilePath);
    }

}
