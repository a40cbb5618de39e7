/*
 * Pairs an event id with a status int, and create() forwards both without checks, so any status
 * value is stored as given.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class UpdateInvitedStatusRequest implements UnProguardable {

    private long eventId;
    private int status;

    private UpdateInvitedStatusRequest(long eventId, int status) {
        this.eventId = eventId;
        this.status = status;
    }

    public static UpdateInvitedStatusRequest create(long eventId, int status) {
        return new UpdateInvitedStatusRequest(eventId, status);

    }

}
