// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder: answers a reverse lookup
// on the main thread from the coordinates it is given (no map data here, so the address is the point).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        final String address = String.format(Locale.US, "%.5f, %.5f", option.location.latitude, option.location.longitude);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, address));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
