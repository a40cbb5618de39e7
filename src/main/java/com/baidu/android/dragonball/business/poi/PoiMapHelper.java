/*
 * Static helpers for showing places on a map: opening the in-app map screen for a Location,
 * handing coordinates to an external map app with a web-page fallback, asking the user to open the
 * system location settings, and checking whether a BDLocation fix is usable. The methods share no
 * state and can be called in any order.
 */
package com.baidu.android.dragonball.business.poi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.baidu.agile.framework.manager.ActivityManager;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.sdk.tools.SystemUtil;
import com.baidu.location.BDLocation;

public class PoiMapHelper {
    public static void launchPoiMap(Context context, Location poiBooking) {
        Intent intent = new Intent(context, PoiMapActivity.class);
        // The Location travels under the "location" extra key, so the receiving activity must read
        // that same key.
        intent.putExtra("location", poiBooking);
        SystemUtil.startActivity(context, intent);
    }

    /**
     * Tries a geo: URI first, e.g. latitude 39.9, longitude 116.4 and name "Park" give
     * "geo:39.9,116.4?q=Park". If starting it throws, for instance because no app handles geo
     * URIs, the map web page is opened instead. A failure there is only logged.
     */
    public static void openExternalMap(Context context, Location location, String addressName) {
        boolean result = true;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Uri uri;
        //底图地理位置+名称
        try {
            uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + addressName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        // result turns false only when the first startActivity threw, so the browser fallback
        // never runs after a successful geo launch.
        if (!result) {
            //地图网页
            try {
                uri = Uri.parse("http://map.baidu.com");
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void showLocationSettingsDialog(Context context) {
        // The dialog needs an Activity. The order is the given context if it is an Activity, else
        // the top activity tracked by ActivityManager when it has any, else the original context.
        // If that is still not an Activity, nothing is shown.
        Context top = context instanceof Activity ? context :
                (!ActivityManager.getInstance().isEmpty() ? ActivityManager.getInstance().getTopActivity() : context);
        if (top instanceof Activity) {
            final Activity activity = (Activity) top;
            new CustomAlertDialog.Builder(activity).setTitleText(top.getString(R.string.dragon_dialog_dlg_title)).setMessageText(top.getString(R.string.dragon_msg_set_location_permission)).setPositiveButtonText(top.getString(R.string.dragon_dialog_btn_set_location_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Opens the system location source screen with request code 0. If no
                        // screen can be started, the exception is caught and logged.
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButtonText(top.getString(R.string.dragon_btn_cancel), null).showDialog();
        }
    }

    /**
     * 定位结果是否有效
     * @param location 定位结果
     * @return true 有效
     */
    public static boolean isValidLocation(BDLocation location) {
        // Null is invalid, and so is the 0,0 position of an empty fix, because the absolute sum of
        // latitude and longitude must exceed 1E-20.
        return location != null && Math.abs(location.getLatitude() + location.getLongitude()) > 1E-20;
    }
}
