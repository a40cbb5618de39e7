/*
 * Wraps the single event id that getEventById sends; the id is set only by the constructor.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.sdk.build.UnProguardable;

public class GetEventByIdRequest implements UnProguardable {
    private long eventId;

    public GetEventByIdRequest(long eventId) {
        this.eventId = eventId;
    }
}
