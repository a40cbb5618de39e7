/*
 * Response holding an int hasMore and a list of SpecialTopic, reached through plain getters and
 * setters.
 */
package com.baidu.android.dragonball.business.topics.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class TopicListResponse extends DBHttpResponse {
    private int hasMore;

    private List<SpecialTopic> spTopics;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Returns the stored list reference as is, or null if none was ever set.
     */
    public List<SpecialTopic> getSpecialTopics() {
        return spTopics;
    }

    public void setSpecialTopics(List<SpecialTopic> spTopics) {
        this.spTopics = spTopics;
    }
}
