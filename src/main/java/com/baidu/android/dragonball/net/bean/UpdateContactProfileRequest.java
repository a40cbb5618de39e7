/*
 * Holds a target user id and a note name as public fields that the constructor sets and that can
 * still change afterwards.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class UpdateContactProfileRequest implements UnProguardable {

    public long targetUserId;
    public String noteName;

    public UpdateContactProfileRequest(long targetUserId, String noteName) {
        this.targetUserId = targetUserId;
        this.noteName = noteName;
    }

}
