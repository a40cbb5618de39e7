/*
 * Public field holder pairing a numeric user id with a display name.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class UserProfileBrief implements UnProguardable {
    public long userid;
    public String showName;
}
