/*
 * Flattens an Event into the object that EventRequestManager.updateEvent sends; it matches
 * CreateEventRequest field for field but also carries eventId.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.sdk.build.UnProguardable;

public class UpdateEventRequest implements UnProguardable {
    public int         status;
    public long        startTime;
    public long        endTime;
    public long        poiId;
    public long        eventId;
    public String      title;
    public String      subject;
    public String      description;
    public long[]      invitedIds;
    public String[]    invitedPhones;

    public UpdateEventRequest(Event eventInfo) {
        status = eventInfo.getStatus();
        startTime = eventInfo.getStartTime();
        endTime = eventInfo.getEndTime();
        poiId = eventInfo.getPoiId();
        eventId = eventInfo.getEventId();
        title = eventInfo.getTitle();
        subject = eventInfo.getSubject();
        description = eventInfo.getDescription();

        // Left empty; invitees travel only as phone numbers in invitedPhones.
        invitedIds = new long[0];

        Participant[] invitedList = eventInfo.getInvitedList();
        // A null list becomes an empty array, so invitedPhones is never null; otherwise each
        // invitee contributes its phone in list order.
        if (invitedList != null) {
            invitedPhones = new String[invitedList.length];
            // The bound is invitedPhones.length, which equals invitedList.length because the array
            // was just sized from it.
            for (int i = 0; i < invitedPhones.length; i++) {
                invitedPhones[i] = invitedList[i].phone;
            }
        } else {
            invitedPhones = new String[0];
        }
    }
}
