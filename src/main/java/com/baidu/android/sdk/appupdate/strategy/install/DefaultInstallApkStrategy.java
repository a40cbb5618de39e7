/*
 * Offers a downloaded update APK for installation and reports the outcome through an integer
 * callback. installApk resolves the file through AppUpdateCenter and reports 3 when it is absent.
 * Otherwise it starts a delegate activity when no activity is on top, or shows a confirmation
 * dialog on the top activity. Confirming reports 1 and opens the installer through a FileProvider
 * content URI; declining reports 2 and, for a forced update, finishes all activities.
 */
package com.baidu.android.sdk.appupdate.strategy.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.baidu.agile.framework.manager.ActivityManager;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;
import com.baidu.android.sdk.appupdate.core.AppUpdateCenter;
import com.baidu.android.sdk.appupdate.ui.UIHelper;
import com.baidu.android.sdk.tools.ImagePickUtil;

import java.io.File;

class DefaultInstallApkStrategy implements IInstallApkStrategy {

	@Override
	public final void installApk(final AppUpdateInfo info, final IInstallApkCallback callback) {
		final File apkFile = AppUpdateCenter.getInstance().getApkFile(info);
		if (apkFile == null || !apkFile.exists()) {
			callback.onInstallResult(3);
			return;
		}

		final Context appContext = DragonBallApplication.getAppContext();
		Activity topActivity = ActivityManager.getInstance().getTopActivity();
		// With no activity on top there is no window for a dialog, so a delegate activity is
		// started with NEW_TASK, which a non-activity context requires; the callback is not called
		// on this path.
		if (topActivity == null) {
			try {
				Intent intent = new Intent("com.baidu.android.sdk.update.delegate");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("check_update", true);
				appContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AlertDialog.Builder dialogBuilder = UIHelper.createDialogBuilder(topActivity);
			String appName = appContext.getString(R.string.app_name);
			String message = appContext.getString(R.string.update_install_message_2, appName);
			dialogBuilder.setMessage(message);
			String title = appContext.getString(R.string.update_install_title, appName);
			dialogBuilder.setTitle(title);
			dialogBuilder.setPositiveButton(appContext
					.getString(R.string.update_install_btn_1),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onInstallResult(1);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(FileProvider.getUriForFile(appContext, ImagePickUtil.AUTHORITY, apkFile),
									"application/vnd.android.package-archive");
							// The read grant lets the installer open the content URI, which a
							// plain file URI would not allow on Android 7.0 and later.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							DragonBallApplication.getAppContext().startActivity(intent);
						}
					});
			dialogBuilder.setNegativeButton(
					appContext.getString(R.string.update_install_btn_2),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onInstallResult(2);
							if (info.versionInfo.forceUpdate) {
								ActivityManager.getInstance().finishAll();
							}
						}
					});

			// Cancellation reports 2 but, unlike the negative button, never finishes activities.
			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					callback.onInstallResult(2);
				}
			});

			// A forced update makes the dialog non-cancelable, so only a button can close it and
			// the cancel listener never runs.
			if (info.versionInfo.forceUpdate) {
				dialogBuilder.setCancelable(false);
			}

			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		}
	}
}
