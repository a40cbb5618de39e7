/*
 * Create-event response, adding an int eventId to DBHttpResponse's common fields.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.net.DBHttpResponse;

public class CreateEventResponse extends DBHttpResponse {
    public int eventId;
}
