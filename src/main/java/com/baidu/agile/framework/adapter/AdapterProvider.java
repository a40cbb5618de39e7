/*
 * Hands out one adapter of each kind. Each is created on its first request, and the same cached
 * instance is returned after that.
 */
package com.baidu.agile.framework.adapter;

public class AdapterProvider {

	private static AppUpdateAdapter appUpdateAdapter;
	private static PushAdapter pushAdapter;

	public static AppUpdateAdapter getAppUpdateAdapter() {
		if (appUpdateAdapter == null) {
			appUpdateAdapter = new AppUpdateAdapterImpl();
		}
		return appUpdateAdapter;
	}

	public static PushAdapter getPushAdapter() {
		if (pushAdapter == null) {
			pushAdapter = new PushAdapterImpl();
		}
		return pushAdapter;
	}

}
