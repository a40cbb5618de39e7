/*
 * Carries one Feed, and getFeed() returns it as stored, or null when unset.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.superplus.bean.Feed;
import com.baidu.android.dragonball.net.DBHttpResponse;

public class GetFeedDetailResponse extends DBHttpResponse {

    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

}
