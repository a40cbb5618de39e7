/*
 * Holds a compile-time flag that marks this build as the release build.
 */
package com.baidu.android.dragonball.constant;

import com.baidu.android.sdk.build.UnProguardable;

public class BuildConstants implements UnProguardable {
    /**
     * 是否正式版,  true 正式版， false测试版
     */
    public static final boolean ONLINE = true;

}
