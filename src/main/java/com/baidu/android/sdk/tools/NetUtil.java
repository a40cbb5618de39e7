/*
 * Checks network reachability through ConnectivityManager and rewrites a URL's scheme and host to
 * a server chosen by a system property.
 */
package com.baidu.android.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		return false;
	}
	
	/**
	 * Requires a non-null context that provides a connectivity service; unlike isNetworkConnected,
	 * it does not check either one for null.
	 */
	public static boolean isNetworkConnectedNoCheck(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
	}
	
	/**
	 * The server setting: the system property dragonball.server (e.g. http://127.0.0.1:8123)
	 * replaces the scheme and host of url; unset, url is returned as it is.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("dragonball.server");
		int start = url == null ? -1 : url.indexOf("://");
		if (server == null || server.length() == 0 || start < 0) {
			return url;
		}
		int path = url.indexOf('/', start + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
