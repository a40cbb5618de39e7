/*
 * Resolves the app's distribution channel and caches it in a static field. getChannel first scans
 * the APK's zip entries for an entry whose name carries a channel marker. Only when that yields an
 * empty string does it fall back to the text of an asset file. An empty result is not cached, so
 * the lookup repeats on the next call.
 */
package com.baidu.android.sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.sdk.io.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppValueUtil {
    private static String channelCache = null;

    // The channel is the last '_'-separated part of the APK entry whose name contains "dragonball_channel".
    private static String readChannelFromApk(Context context) {
        String channel = "";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zf = null;
        try {
            zf = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                if (entryName.contains("dragonball_channel")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {}
            }
        }
        // The fixed marker value takes precedence over splitting. Otherwise an entry named
        // x_dragonball_channel_abc splits into three parts and gives abc, while no matching entry
        // leaves a single empty part and an empty channel.
        if(channel.contains("UPDATE_CHECKING_CHANNEL")) {
            channel = "UPDATE_CHECKING_CHANNEL";
        } else {
            String[] vals = channel.split("_");
            channel = (vals != null && vals.length >= 2) ? vals[vals.length - 1].trim() : "";
        }
        return channel;
    }

    private static String readAssetText(Context context, String fileName) {
        InputStream is = null;
        String re = "";

        try {
            is = context.getAssets().open(fileName);
            if (is != null) {
                re = IOUtil.readToString(is);
            }
        } catch (IOException e) {
            // an unreadable asset yields an empty channel
        } finally {
            IOUtil.closeQuietly(is);
        }

        return re;
    }

    public static String getChannel() {
        // TextUtils.isEmpty treats null and "" alike, so when both sources come back empty the
        // lookup is retried on every call.
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }

        channelCache = readChannelFromApk(DragonBallApplication.getAppContext());
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }

        channelCache = readAssetText(DragonBallApplication.getAppContext(), "asset_channel.txt");
        return channelCache;
    }
}
