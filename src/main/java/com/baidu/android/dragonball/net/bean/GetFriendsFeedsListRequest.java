/*
 * Paging request for the friends feed list that only create() can build.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class GetFriendsFeedsListRequest implements UnProguardable{

    private int limit;
    private int offset;

    private GetFriendsFeedsListRequest(int offset, int limit){
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * The arguments run offset then limit, the reverse of the field order, so create(20, 10) sets
     * offset 20 and limit 10.
     */
    public static GetFriendsFeedsListRequest create(int offset, int limit) {
        return new GetFriendsFeedsListRequest(offset, limit);
    }
}
