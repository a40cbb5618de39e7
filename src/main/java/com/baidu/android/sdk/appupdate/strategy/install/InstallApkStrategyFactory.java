/*
 * Supplies the install strategy, always a new DefaultInstallApkStrategy.
 */
package com.baidu.android.sdk.appupdate.strategy.install;

public class InstallApkStrategyFactory {

	public static IInstallApkStrategy create() {
		return new DefaultInstallApkStrategy();
	}
}
