package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

/**
 * feeds/createFeed answer: the new feed's id.
 */
public class CreateFeedResponse extends DBHttpResponse {

    private long feedId;

    public long getFeedId() {
        return feedId;
    }
}
