/*
 * Returns a new DefaultUpdateStrategy on each call, so no state carries over between checks.
 */
package com.baidu.android.sdk.appupdate.manager;

import com.baidu.android.sdk.appupdate.core.AppUpdateConfiguration;

public class UpdateStrategyFactory {

    public static IUpdateStrategy create(AppUpdateConfiguration configuration) {
        return new DefaultUpdateStrategy(configuration);
    }
}
