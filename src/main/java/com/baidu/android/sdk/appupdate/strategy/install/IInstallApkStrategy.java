/*
 * Contract for installing a downloaded update, reporting the outcome asynchronously through
 * IInstallApkCallback as an integer result.
 */
package com.baidu.android.sdk.appupdate.strategy.install;

import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;

public interface IInstallApkStrategy {

	public void installApk(AppUpdateInfo info, IInstallApkCallback callback);

	public static interface IInstallApkCallback {
		public void onInstallResult(int result);
	}
}
