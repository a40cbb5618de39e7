/*
 * Carries the event id and cancellation reason that EventRequestManager.cancelEvent passes as the
 * request params for the cancel endpoint.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.sdk.build.UnProguardable;

public class CancelEventRequest implements UnProguardable {
        public long    eventId;
        public String  cancelReason;

        public CancelEventRequest(long eventId, String cancelReason) {
            this.eventId = eventId;
            this.cancelReason = cancelReason;
        }
    }
