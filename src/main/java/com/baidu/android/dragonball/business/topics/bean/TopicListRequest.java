/*
 * The page of topics to fetch: offset is the starting position and limit the page size, both 0
 * until set.
 */
package com.baidu.android.dragonball.business.topics.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * One page of the special topics list.
 */
public class TopicListRequest implements UnProguardable {
    private int offset;
    private int limit;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
