/*
 * Converts dp to pixels using a display density cached on the first call.
 */
package com.baidu.android.sdk.tools;

import android.content.Context;

public class DensityUtil {
	
	private static float density = 0;
	private static float densityDPI;
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dpValue) {
		if (density == 0)
			density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives
		// 15.5, which becomes 15.
		return (int) (dpValue * density + 0.5f);
	}
}
