/*
 * Contract for fetching update information asynchronously, delivered later through
 * IGetUpdateInfoCallback as an integer status plus info.
 */
package com.baidu.android.sdk.appupdate.strategy.info;

import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;

public interface IGetUpdateInfoStrategy {

	public void requestUpdateInfo(IGetUpdateInfoCallback callback);

	public static interface IGetUpdateInfoCallback {
		public void onUpdateInfoResult(int status, AppUpdateInfo info);
	}
}
