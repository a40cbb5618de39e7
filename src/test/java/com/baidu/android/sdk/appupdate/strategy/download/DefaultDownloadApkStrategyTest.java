/*
 * Robolectric test of the APK download strategy's checksum check. setUp starts the shared test
 * server and posts one update-info request. The test starts a download with a mismatching MD5 and
 * waits for its callback, then checks the result code, the temp file and the toast. tearDown stops
 * the server.
 */
package com.baidu.android.sdk.appupdate.strategy.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;
import com.baidu.android.sdk.appupdate.core.AppUpdateCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A downloaded APK whose MD5 differs from the release's checksum is thrown away and reported as a
 * failed download.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultDownloadApkStrategyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // the server builds the release's APK when a client asks for the update info
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl()
                + "/json/updateService/getUpdateInfo").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write("{\"productID\":0,\"platform\":1,\"versionCode\":1}".getBytes(StandardCharsets.UTF_8));
        out.close();
        // Failing here stops setUp, so a server that did not accept the request never reaches the
        // test body.
        assertEquals(200, c.getResponseCode());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void apkWithWrongMd5IsDeletedAndReportedAsFailed() {
        AppUpdateInfo info = new AppUpdateInfo();
        info.versionInfo.versionName = "1.1.0";
        info.appInfo.downloadUrl = "https://update.example/update/dragonball-2.apk";
        info.appInfo.md5 = "0123456789abcdef0123456789abcdef";
        // One-element array so the anonymous callback can hand its code back; 0 means no result
        // has arrived yet.
        final int[] result = {0};

        DownloadApkStrategyFactory.create().startDownload(info, new IDownloadApkStrategy.IDownloadApkCallback() {
            @Override
            public void onResult(int r) {
                result[0] = r;
            }
        });
        TestSupport.waitUntil(() -> result[0] != 0);

        assertEquals(3, result[0]);
        File apk = AppUpdateCenter.getInstance().getApkFile(info);
        // The partial download sits at the APK's path plus .tmp and must have been removed.
        assertFalse(new File(apk.getPath() + ".tmp").exists());
        // The toast is the download-failed string with the app name filled in.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.au_download_failed,
                RuntimeEnvironment.getApplication().getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
    }
}
