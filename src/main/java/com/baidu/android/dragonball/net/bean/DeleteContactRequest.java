/*
 * Holds the target user id as a public field that can still be changed after construction.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class DeleteContactRequest implements UnProguardable {

    public long targetUserId;

    public DeleteContactRequest(long targetUserId) {
        this.targetUserId = targetUserId;
    }

}
