/*
 * Keeps a static stack of weakly referenced activities, newest last. BaiduActivity pushes onto it
 * in onCreate and asks for removal in onPause. Weak references let a destroyed activity be
 * collected even if it was never removed, and cleared entries are skipped when reading.
 */
package com.baidu.agile.framework.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityManager {
	private static ArrayList<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	private static ActivityManager instance = new ActivityManager();
	
	public static ActivityManager getInstance(){
		return instance;
	}
	/**
	 * 完全退出程序，清空所有的activities.
	 */
	public static void finishAll() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity item = activities.get(i).get();
			if (item != null) {
				item.finish();
			}
		}
		activities.clear();
	}

	public static void unregisterActivity(Activity activity) {
		// Only an activity that is finishing is removed, so one that is merely paused stays in the
		// stack.
		if (activity == null || !activity.isFinishing()) {
			return;
		}

		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity item = activities.get(i).get();
			if (item != null && item == activity) {
				activities.remove(i);
				return;
			}
		}
	}

	public static void registerActivity(Activity activity) {
		// 在没有新activity创建之前主动清除弱引用
		while (activities.size() > 0) {
			// Pruning stops at the first live entry from the bottom, so cleared references above
			// it stay until they reach the bottom.
			Activity item = activities.get(0).get();
			if (item != null) {
				break;
			}

			activities.remove(0);
		}

		if (activity != null) {
			activities.add(new WeakReference<Activity>(activity));
		}
	}

	public static boolean isEmpty() {
		return activities.isEmpty();
	}

	public static Activity getTopActivity() {
		Activity result = null;
		// Scans from the newest end and skips cleared references, returning null when none is
		// alive.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity item = activities.get(i).get();
			if (item != null) {
				result = item;
				break;
			}
		}
		
		return result;
	}
}
