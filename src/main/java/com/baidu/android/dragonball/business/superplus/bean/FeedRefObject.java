package com.baidu.android.dragonball.business.superplus.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * What a feed refers to: a POI (types 1, 2, 4) or a topic (type 3).
 */
public class FeedRefObject implements UnProguardable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
