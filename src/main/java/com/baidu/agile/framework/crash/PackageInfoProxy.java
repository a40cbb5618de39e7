/*
 * Reads this app's package info once, at construction, and serves its version code and name. If
 * the lookup failed, the code falls back to Integer.MAX_VALUE and the name to an empty string.
 */
package com.baidu.agile.framework.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class PackageInfoProxy {
	private PackageManager packageManager = null;
	private PackageInfo packageInfo = null;

	public PackageInfoProxy(final Context context) {
		packageManager = context.getPackageManager();

		try {
			// Flag value 0 asks for only the basic package info, which already carries the version
			// fields.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final int getVersionCode() {
		int versionCode = Integer.MAX_VALUE;

		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
		}
		return versionCode;
	}

	public final String getVersionName() {
		String versionName = "";

		if (packageInfo != null) {
			versionName = packageInfo.versionName;
		}
		return versionName;
	}

}
