/*
 * Resolves a fixed crash-report subfolder under the external storage root when storage is mounted,
 * and creates it when the class loads. Otherwise crashDir is null, and any error while reading the
 * storage state counts as unmounted.
 */
package com.baidu.agile.framework.configurations;

import android.os.Environment;

import java.io.File;

public class CrashConfiguration {
	public static final File crashDir = isExternalStorageMounted() ? new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(), "baidujuju") : null;

	static {
		if (crashDir != null) {
			crashDir.mkdirs();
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
