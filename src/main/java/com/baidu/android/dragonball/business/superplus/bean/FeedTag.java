package com.baidu.android.dragonball.business.superplus.bean;

import com.baidu.android.sdk.build.UnProguardable;

import java.util.List;

/**
 * A label group of a feed: type 1 the multi-choice tags, type 2 the single pay tag.
 */
public class FeedTag implements UnProguardable {

    private int type;
    private List<FeedTagOption> options;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<FeedTagOption> getOptions() {
        return options;
    }

    public void setOptions(List<FeedTagOption> options) {
        this.options = options;
    }
}
