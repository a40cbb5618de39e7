/*
 * Resolves the log folder, the same fixed external-storage subfolder the crash configuration uses,
 * and creates it on class load. logDir is null when storage isn't mounted or its state can't be
 * read.
 */
package com.baidu.agile.framework.configurations;

import android.os.Environment;

import java.io.File;

public class LogConfiguration {
	public static final File logDir = isExternalStorageMounted() ? new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(), "baidujuju") : null;

	static {
		if (logDir != null) {
			logDir.mkdirs();
		}
	}

	private static boolean isExternalStorageMounted() {
		boolean mounted = false;
		try {
			mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
		}
		return mounted;
	}
}
