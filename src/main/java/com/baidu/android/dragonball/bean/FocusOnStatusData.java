/*
 * Pairs a user id with that user's focusOn status value; the values are set only through the
 * two-argument constructor and read through getters.
 */
package com.baidu.android.dragonball.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 用户的关注状态.
 */
public class FocusOnStatusData implements UnProguardable {
    private long userId;
    private int focusOn;

    public FocusOnStatusData(long userId, int focusOn) {
        this.userId = userId;
        this.focusOn = focusOn;
    }

    public FocusOnStatusData() {
    }

    public long getUserId() {
        return userId;
    }

    public int getFocusOn() {
        return focusOn;
    }
}
