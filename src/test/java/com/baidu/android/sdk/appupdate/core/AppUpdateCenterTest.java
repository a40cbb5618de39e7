/*
 * Covers the update check the main screen starts after login. The first test follows the offer
 * dialog through the download and checksum to the install intent. The second shows that a check is
 * skipped when the last one was a day ago and runs when it was eight days ago. Both tests spot
 * dialogs by the title text of ShadowDialog's latest dialog and read state kept in the "update"
 * SharedPreferences file.
 */
package com.baidu.android.sdk.appupdate.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.baidu.agile.framework.adapter.AdapterProvider;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;
import com.baidu.android.sdk.tools.encrypt.MD5Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app update: the main screen's silent check finds the server's newer release, offers it,
 * downloads and checks the APK, and offers to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCenterTest {

    /**
     * Set in setUp before each test and used to read strings, preferences and started activities.
     */
    private Application app;

    @Rule
    public final TestRule freshApp = TestSupport.app();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs in through the login screen, which then opens the main screen. */
    private static MainActivity loginToMainScreen() {
        return (MainActivity) TestSupport.follow(TestSupport.login("13800000001", "小明"));
    }

    /**
     * Returns the latest dialog only if it is showing and its title matches, otherwise null, so it
     * can serve as a wait condition. It assumes the dialog has a dialog_title TextView.
     */
    private static Dialog dialogTitled(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        return title.equals(titleView.getText().toString()) ? dialog : null;
    }

    @Test
    public void mainScreenOffersNewVersionDownloadsItAndOffersInstall() {
        final String appName = app.getString(R.string.app_name);
        loginToMainScreen();

        // The offer title is the au_notify string formatted with the app name.
        TestSupport.waitUntil(() -> dialogTitled(app.getString(R.string.au_notify, appName)) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题，新增动态功能。",
                ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        // Accepting the offer starts the download; the next wait ends when the install dialog
        // appears.
        offer.findViewById(R.id.btn_positive).performClick();

        TestSupport.waitUntil(() -> dialogTitled(app.getString(R.string.update_install_title, appName)) != null);
        SharedPreferences prefs = app.getSharedPreferences("update", Context.MODE_PRIVATE);
        // The newest version code seen from the server, 2, is stored in preferences.
        assertEquals(2, prefs.getInt("update_latest_version_code", 0));
        // Only the version name from preferences is filled in before asking AppUpdateCenter for
        // the APK file.
        AppUpdateInfo offered = new AppUpdateInfo();
        offered.versionInfo.versionName = prefs.getString("update_latest_version_name", null);
        File apk = AppUpdateCenter.getInstance().getApkFile(offered);
        // The stored update info must contain the MD5 computed from the downloaded file on disk.
        assertTrue(prefs.getString("update_info", "").contains(MD5Util.getFileMd5(apk.getPath())));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Installing starts ACTION_VIEW with the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void silentCheckRunsAtMostOnceAWeek() {
        final String offerTitle = app.getString(R.string.au_notify, app.getString(R.string.app_name));
        SharedPreferences prefs = app.getSharedPreferences("update", Context.MODE_PRIVATE);
        // 24L * 3600 * 1000 is 86,400,000 ms, so the last check is recorded as one day ago,
        // computed in long arithmetic.
        prefs.edit().putLong("update_last_check_time", System.currentTimeMillis() - 24L * 3600 * 1000).commit();

        loginToMainScreen();
        TestSupport.settle();
        // A check one day old leaves the offer dialog closed even after settling.
        assertNull(dialogTitled(offerTitle));

        // 8L * 24 * 3600 * 1000 is 691,200,000 ms, eight days ago, more than a week.
        prefs.edit().putLong("update_last_check_time", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        // what the main screen runs on each resume
        AdapterProvider.getAppUpdateAdapter().checkUpdate(true, false);
        TestSupport.waitUntil(() -> dialogTitled(offerTitle) != null);
    }
}
