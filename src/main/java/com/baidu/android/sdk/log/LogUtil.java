/*
 * Offers static logStart and logStop calls whose bodies are empty, so calling them has no effect.
 */
package com.baidu.android.sdk.log;

public class LogUtil {
	public static void logStart(){
    }

    public static void logStop(){
    }

}
