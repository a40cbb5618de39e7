package com.baidu.android.dragonball.business.topics.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * Sets (status 1) or cancels (status 0) the user's interest in the topic stid.
 */
public class TopicInterestedRequest implements UnProguardable {
    private long stid;
    private int status;

    public void setStid(long stid) {
        this.stid = stid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
