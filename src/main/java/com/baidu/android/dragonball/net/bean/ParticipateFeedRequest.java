/*
 * Wraps a feed id in a request that only create() can build, and the private field has no getter.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class ParticipateFeedRequest implements UnProguardable {

    private long feedId;

    private ParticipateFeedRequest(long feedId) {
        this.feedId = feedId;
    }

    public static ParticipateFeedRequest create(long feedId) {
        return new ParticipateFeedRequest(feedId);
    }

}
