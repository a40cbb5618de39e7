/*
 * Wraps one feed id in a request that only create() can build, and the private field has no
 * getter, so anything reading it must use reflection.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class CancelParticipateFeedRequest implements UnProguardable{

    private long feedId;

    private CancelParticipateFeedRequest(long feedId){
        this.feedId = feedId;
    }

    public static CancelParticipateFeedRequest create(long feedId) {
        return new CancelParticipateFeedRequest(feedId);
    }
}
