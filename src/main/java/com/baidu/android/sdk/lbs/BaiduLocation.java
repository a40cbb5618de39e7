/*
 * Lazily created singleton that wraps the location SDK client. requestLocation queues a one-shot
 * listener and starts the client unless a cached fix is recent. The SDK callback then stops the
 * client, caches the fix if it is valid, notifies every queued listener and clears the queue.
 * Listeners are notified even for an invalid fix, after a location settings dialog is shown. The
 * instance, queue and cache are shared by all callers.
 */
package com.baidu.android.sdk.lbs;

import android.content.Context;

import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.business.poi.PoiMapHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocation {
    private static BaiduLocation mapInstance;
    public LocationClient mLocClient = null;
    public BDLocationListener myListener = new MyLocationListenner();
    public List<ILocationListener> ls;
    private BDLocation lastBDLocation = null;
    /**
     * Time in milliseconds of the last valid fix; an invalid fix leaves it unchanged.
     */
    private long lastTime = 0;

    public interface ILocationListener {
        public void onReceiveLocation(BDLocation bdlocation);
    }

    public final BDLocation getLastBDLocation() {
        return lastBDLocation;
    }

    private BaiduLocation(Context context) {
        ls = new ArrayList<ILocationListener>();
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setNeedDeviceDirect(true);
        option.setScanSpan(50);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
    }

    /**
     * 获取BaiduLocation单例，使用传入context的ApplicationContext
     */
    public static BaiduLocation getInstance(Context context) {
        if (null == mapInstance) {
            // Uses the application context, so the singleton does not keep an activity alive.
            mapInstance = new BaiduLocation(context.getApplicationContext());
        }
        return mapInstance;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            if (mLocClient.isStarted()) {
                // Stopping after the first fix makes each start a single request.
                mLocClient.stop();
            }

            if (!PoiMapHelper.isValidLocation(location)) {
                PoiMapHelper.showLocationSettingsDialog(DragonBallApplication.getInstance());
            } else {
                // Only valid fixes are cached, so getLastBDLocation never returns an invalid one.
                lastBDLocation = location;
                lastTime = System.currentTimeMillis();
            }
            for (int i = 0; i < ls.size(); i++) {
                ls.get(i).onReceiveLocation(location);
            }
            // Listeners are one-shot; a caller must call requestLocation again to get a later fix.
            ls.clear();
        }

    }

    /**
     * 调用者传进来回调函数位置
     * 
     * @param li 是继承ILocationListner的类
     * @return 上一次获取到的位置
     */
    public final BDLocation requestLocation(ILocationListener li) {
        long nowTime = System.currentTimeMillis();
        // lastTime is in milliseconds, so 3600 means 3.6 seconds: a fix taken 2000 ms ago is
        // reused, while one 5000 ms old triggers a new request.
        if (null == lastBDLocation || (nowTime - lastTime) > 3600) {
            // When the cache is fresh, li is not queued and is never called back; the caller
            // relies on the returned value instead.
            ls.add(li);
            mLocClient.start();
        }
        // Returned at once, before any new fix arrives, so it can be null on the first call.
        return lastBDLocation;
    }

}
