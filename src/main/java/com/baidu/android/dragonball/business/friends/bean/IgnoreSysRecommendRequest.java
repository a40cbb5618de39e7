/*
 * Request carrying the user ids of system recommendations to ignore.
 */
package com.baidu.android.dragonball.business.friends.bean;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

public class IgnoreSysRecommendRequest implements UnProguardable {

    public List<Long> targetUserIds;

}
