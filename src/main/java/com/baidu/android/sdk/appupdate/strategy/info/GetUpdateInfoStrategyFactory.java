/*
 * Supplies IGetUpdateInfoStrategy instances, always a new DefaultGetUpdateInfoStrategy built from
 * the given configuration.
 */
package com.baidu.android.sdk.appupdate.strategy.info;

import com.baidu.android.sdk.appupdate.core.AppUpdateConfiguration;

public class GetUpdateInfoStrategyFactory {
	public static IGetUpdateInfoStrategy create(AppUpdateConfiguration configuration) {
		return new DefaultGetUpdateInfoStrategy(configuration);
	}
}
