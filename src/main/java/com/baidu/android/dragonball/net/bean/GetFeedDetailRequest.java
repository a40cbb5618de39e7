/*
 * Wraps a feed id for a detail lookup, and only create() builds it, and the private field has no
 * getter.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetFeedDetailRequest implements UnProguardable{

    private long feedId;

    private GetFeedDetailRequest(long feedId){
        this.feedId = feedId;
    }

    public static GetFeedDetailRequest create(long feedId) {
        return new GetFeedDetailRequest(feedId);
    }
}
