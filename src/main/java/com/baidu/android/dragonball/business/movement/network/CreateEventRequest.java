/*
 * Copies an Event's fields into a flat request object that EventRequestManager.createEvent hands
 * to the create endpoint. Invitees are sent only by phone number: invitedIds is always empty and
 * invitedPhones follows the Event's invited list in order.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.sdk.build.UnProguardable;

public class CreateEventRequest implements UnProguardable {
    public String  title;
    public String  subject;
    public String  description;
    public long    startTime;
    public long    endTime;
    public long    poiId;
    public int     status;
    public long[]  invitedIds;
    public String[] invitedPhones;

    public CreateEventRequest(Event eventInfo) {
        title = eventInfo.getTitle();
        subject = eventInfo.getSubject();
        description = eventInfo.getDescription();
        startTime = eventInfo.getStartTime();
        endTime = eventInfo.getEndTime();
        poiId = eventInfo.getPoiId();
        status = eventInfo.getStatus();

        // Always empty; invited participants are identified only through invitedPhones below.
        invitedIds = new long[0];

        Participant[] invitedList = eventInfo.getInvitedList();
        // A null invited list yields an empty array rather than null, so invitedPhones is never
        // null; otherwise three participants give a three-element array of their phones.
        if (invitedList != null) {
            invitedPhones = new String[invitedList.length];
            for (int i = 0; i < invitedList.length; i++) {
                invitedPhones[i] = invitedList[i].phone;
            }
        } else {
            invitedPhones = new String[0];
        }
    }
}
