/*
 * Application subclass that shares process-wide objects through static accessors. These are the
 * application context, captured in the constructor, and the instance itself, set only when
 * onCreate runs. There is also a shared Handler and, per instance, a fixed pool of five worker
 * threads. The many system-service manager fields are public, static and all start as null.
 */
package com.baidu.agile.framework.application;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaiduApplication extends Application {

	/** layout加载器 */
	public static LayoutInflater layoutInflater = null;
	/** Notification管理器 */
	public static NotificationManager notificationManager = null;
	/** 键盘输入控制器 */
	public static InputMethodManager inputMethodManager = null;
	/** 电源管理器 */
	public static PowerManager powerManager = null;
	/** 获取通话、网络情况的管理器 */
	public static TelephonyManager telephonyManager = null;
	/** Activity管理器 */
	public static ActivityManager activityManager = null;
	/** 闹钟 */
	public static AlarmManager alarmManager = null;
	/** 定位管理器 */
	public static LocationManager locationManager = null;
	/** 传感器管理器 */
	public static SensorManager sensorManager = null;
	/** 窗口管理器 */
	public static WindowManager windowManager = null;
	/** wifi管理器 */
	public static WifiManager wifiManager = null;
	/** 声音管理器 */
	public static AudioManager audioManager = null;
	/** 网络连接状态管理器 */
	public static ConnectivityManager connectivityManager = null;

	private static BaiduApplication instance = null;
	private static Context appContext;
	/**
	 * A no-argument Handler binds to the Looper of whichever thread first initializes this class,
	 * so posted work runs on that thread.
	 */
	private static Handler mainHandler = new Handler();

	public BaiduApplication() {
		// Assigned in the constructor, so getAppContext returns non-null before onCreate, while
		// getInstance returns null until onCreate has run.
		appContext = this;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static BaiduApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
	}

	/**
	 * At most five submitted tasks run at once; any further submissions wait in the pool's queue
	 * until a thread is free.
	 */
	private final ExecutorService threadPool = Executors.newFixedThreadPool(5);

	public final ExecutorService getThreadPool() {
		return threadPool;
	}
}
