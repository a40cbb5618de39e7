package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * feeds/getUserFeedsList: one page of one user's feeds.
 */
public class GetUserFeedsListRequest implements UnProguardable {

    private long userId;
    private int offset;
    private int limit;

    private GetUserFeedsListRequest(long userId, int offset, int limit) {
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
    }

    public static GetUserFeedsListRequest create(long userId, int offset, int limit) {
        return new GetUserFeedsListRequest(userId, offset, limit);
    }
}
