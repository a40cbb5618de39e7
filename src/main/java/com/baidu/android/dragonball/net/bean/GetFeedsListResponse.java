/*
 * Holds a list of Feed objects, which getFeeds() returns as stored, null if it was never set.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.superplus.bean.Feed;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetFeedsListResponse extends DBHttpResponse {

    private List<Feed> feeds;
    public List<Feed> getFeeds() {
        return feeds;
    }
}
