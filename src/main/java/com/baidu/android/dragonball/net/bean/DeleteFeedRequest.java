/*
 * Wraps a feed id in a request built only through create(), and the private field has no getter.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class DeleteFeedRequest implements UnProguardable{

    private long feedId;

    private DeleteFeedRequest(long feedId){
        this.feedId = feedId;
    }

    public static DeleteFeedRequest create(long feedId) {
        return new DeleteFeedRequest(feedId);
    }
}
