/*
 * Declares one call that starts an app update check.
 */
package com.baidu.agile.framework.adapter;

public interface AppUpdateAdapter {
	public void checkUpdate(boolean clearFile, boolean isAuto);
}
