/*
 * Drives one update run through three pluggable steps and acts as the callback for each: fetch
 * update info, the install step, and the APK download. Results arrive as int codes, and every
 * ending branch calls stopChecking so a later checkUpdate can start. The newest fetched info is
 * also saved in the SharedPreferences file "update". That lets a later run spot a pending forced
 * update and limit silent checks to one per week. latestInfo carries the fetched info between
 * callbacks.
 */
package com.baidu.android.sdk.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.agile.framework.manager.ActivityManager;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.appupdate.base.BaseTool;
import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;
import com.baidu.android.sdk.appupdate.core.AppUpdateCenter;
import com.baidu.android.sdk.appupdate.core.AppUpdateConfiguration;
import com.baidu.android.sdk.appupdate.strategy.download.DownloadApkStrategyFactory;
import com.baidu.android.sdk.appupdate.strategy.download.IDownloadApkStrategy;
import com.baidu.android.sdk.appupdate.strategy.info.GetUpdateInfoStrategyFactory;
import com.baidu.android.sdk.appupdate.strategy.info.IGetUpdateInfoStrategy;
import com.baidu.android.sdk.appupdate.strategy.install.IInstallApkStrategy;
import com.baidu.android.sdk.appupdate.strategy.install.InstallApkStrategyFactory;
import com.baidu.android.sdk.appupdate.ui.UIHelper;

class DefaultUpdateStrategy implements IUpdateStrategy, IDownloadApkStrategy.IDownloadApkCallback,
        IGetUpdateInfoStrategy.IGetUpdateInfoCallback, IInstallApkStrategy.IInstallApkCallback {

    private IGetUpdateInfoStrategy updateInfoStrategy;
    IDownloadApkStrategy downloadStrategy;
    private IInstallApkStrategy installStrategy;
    private Context context = DragonBallApplication.getAppContext();
    private SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
    private boolean silent;
    /**
     * Set on a successful info fetch and read by the install and download callbacks, so those
     * depend on result 1 having come first.
     */
    AppUpdateInfo latestInfo;

    public DefaultUpdateStrategy(AppUpdateConfiguration configuration) {
        updateInfoStrategy = GetUpdateInfoStrategyFactory.create(configuration);
        downloadStrategy = DownloadApkStrategyFactory.create();
        installStrategy = InstallApkStrategyFactory.create();
    }

    @Override
    public final void startCheck(boolean silent) {
        // Example: installed code 10 and stored code 12 with force true requests info at once,
        // ignoring silent and the weekly window. This path neither records silent nor calls
        // startChecking.
        boolean forceUpdate = prefs.getBoolean("update_latset_force", false);
        boolean updateNeeded = BaseTool.getVersionCode(context) < prefs.getInt("update_latest_version_code", 0);

        if (updateNeeded && forceUpdate) {
            updateInfoStrategy.requestUpdateInfo(this);
        } else {
            long currentTime = System.currentTimeMillis();
            long lastUpdateTime = prefs.getLong("update_last_check_time", 0);
            // 1000*60*60*24*7 = 604,800,000 ms, seven days, which fits in an int. Non-silent
            // checks always run; silent ones run only when the last recorded check is older than
            // that.
            if (!silent || currentTime - lastUpdateTime > 1000 * 60 * 60 * 24 * 7) {
                this.silent = silent;
                // Marks a check as running, so checkUpdate without lock rejects overlapping calls
                // until stopChecking.
                AppUpdateCenter.getInstance().startChecking();
                updateInfoStrategy.requestUpdateInfo(this);
            } else {
                AppUpdateCenter.getInstance().stopChecking();
            }
        }
    }

    @Override
    public final void onUpdateInfoResult(int result, AppUpdateInfo info) {
        SharedPreferences.Editor editor;
        // Code 1 carries new info, 2 means no new version, 3 a failure. default may sit anywhere
        // in a Java switch, so case 3 below it is still matched.
        switch (result) {
        case 1:
            latestInfo = info;
            editor = prefs.edit();
            // The time restarts the weekly window. The force flag and version code feed the next
            // startCheck.
            editor.putLong("update_last_check_time", System.currentTimeMillis());
            editor.putBoolean("update_latset_force", info.versionInfo.forceUpdate);
            editor.putInt("update_latest_version_code", info.versionInfo.versionCode);
            editor.putString("update_latest_version_name", info.versionInfo.versionName);
            editor.apply();
            // Hands the info to the install step, which answers through onInstallResult.
            installStrategy.installApk(info, this);
            break;
        case 2:
            if (!silent) {
                Toast.makeText(context, R.string.au_check_no_new_version, Toast.LENGTH_SHORT).show();
            }
            // Recording the time makes silent checks skip the next week, then control falls
            // through to default to end the run.
            prefs.edit().putLong("update_last_check_time", System.currentTimeMillis()).apply();
            // fall through
        default:
            AppUpdateCenter.getInstance().stopChecking();
            break;
        case 3:
            // A failure leaves the check time untouched, so the next silent check retries.
            if (!silent) {
                Toast.makeText(context, R.string.au_check_failed, Toast.LENGTH_SHORT).show();
            }
            AppUpdateCenter.getInstance().stopChecking();
            break;
        }
    }

    @Override
    public final void onInstallResult(int result) {
        switch (result) {
        case 3:
            AppUpdateInfo updateInfo = latestInfo;
            Activity activity = ActivityManager.getInstance().getTopActivity();

            // Compares the fetched versionCode with the installed one again. An equal or lower
            // code shows the no-new-version notice instead of the dialog.
            if (updateInfo.versionInfo.versionCode > BaseTool.getVersionCode(context)) {
                AlertDialog.Builder builder = UIHelper.createDialogBuilder(activity);
                builder.setMessage(updateInfo.versionInfo.description);
                builder.setTitle(context.getString(R.string.au_notify, context.getString(R.string.app_name)));

                // Accepting starts the download without stopping the check, so the run stays
                // marked active until a later callback ends it.
                builder.setPositiveButton(context.getString(R.string.au_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadStrategy.startDownload(latestInfo, DefaultUpdateStrategy.this);
                    }
                });
                builder.setNegativeButton(context.getString(R.string.au_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUpdateCenter.getInstance().stopChecking();
                        // Declining a forced update also calls finishAll on ActivityManager.
                        if (updateInfo.versionInfo.forceUpdate) {
                            ActivityManager.getInstance().finishAll();
                        }
                    }
                });
                // Fires on back or an outside touch. A forced dialog disallows this through
                // setCancelable(false), leaving only the two buttons.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AppUpdateCenter.getInstance().stopChecking();
                    }
                });
                if (updateInfo.versionInfo.forceUpdate) {
                    builder.setCancelable(false);
                }
                builder.create().show();
            } else {
                if (!silent) {
                    Toast.makeText(context, R.string.au_check_no_new_version, Toast.LENGTH_SHORT).show();
                }
                AppUpdateCenter.getInstance().stopChecking();
            }
            break;

        default:
            AppUpdateCenter.getInstance().stopChecking();
        }
    }

    @Override
    public final void onResult(int result) {
        switch (result) {
        case 1:
            // A verified download (code 1) re-enters the install step with the cached info; any
            // other code ends the run.
            installStrategy.installApk(latestInfo, this);
            break;
        default:
            AppUpdateCenter.getInstance().stopChecking();
        }
    }
}
