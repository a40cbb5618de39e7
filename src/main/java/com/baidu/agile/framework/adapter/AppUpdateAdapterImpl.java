/*
 * Passes each update check, with both flags unchanged, straight to the AppUpdateCenter singleton.
 */
package com.baidu.agile.framework.adapter;

import com.baidu.android.sdk.appupdate.core.AppUpdateCenter;

public class AppUpdateAdapterImpl implements AppUpdateAdapter{

	@Override
	public final void checkUpdate(boolean clearFile, boolean isAuto) {
		AppUpdateCenter.getInstance().checkUpdate(clearFile, isAuto);
	}

}
