package com.baidu.android.dragonball.business.superplus.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * One label value; id 1..4 is the checkbox slot, 5..7 the pay radio.
 */
public class FeedTagOption implements UnProguardable {

    private int id;
    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
