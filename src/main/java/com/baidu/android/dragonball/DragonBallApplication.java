/*
 * Sets up process-wide services when the app starts: preferences, the crash handler, the image
 * loader, statistics and update checks, then restores the saved login last. Other code reaches the
 * running instance through getInstance.
 */
package com.baidu.android.dragonball;


import com.baidu.agile.framework.application.BaiduApplication;
import com.baidu.agile.framework.crash.BaiduCrashHandlerFactory;
import com.baidu.android.dragonball.business.stats.StatWrapper;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.sdk.appupdate.core.AppUpdateCenter;
import com.baidu.android.sdk.appupdate.core.AppUpdateConfiguration;
import com.baidu.android.sdk.tools.DragonPreferenceManager;
import com.baidu.android.sdk.tools.NetUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The application: holds the app context and sets up what the rest of the code uses.
 */
public class DragonBallApplication extends BaiduApplication {

    /**
     * Casts the base class's singleton, so it throws ClassCastException if the running application
     * is not this class.
     */
    public static DragonBallApplication getInstance() {
        return (DragonBallApplication) BaiduApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DragonPreferenceManager.init(this);
        BaiduCrashHandlerFactory.getCrashHandler().init(this);
        // 图片请求与接口请求走同一个服务器设置
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra)
                            throws IOException {
                        // Each image URL is mapped through NetUtil.toServer before the connection
                        // opens; the extra argument passes through unchanged.
                        return super.createConnection(NetUtil.toServer(url), extra);
                    }
                }).build());
        StatWrapper.init();
        // The update configuration carries the app's display name from resources.
        AppUpdateConfiguration.Builder update = new AppUpdateConfiguration.Builder(this);
        update.setAppName(getString(R.string.app_name));
        // The built configuration is installed on the shared update centre instance.
        AppUpdateCenter.getInstance().setConfiguration(update.build());
        // 恢复登录状态并设置网络请求的公共头
        LoginManager.INSTANCE.autoLogin(this);
    }
}
