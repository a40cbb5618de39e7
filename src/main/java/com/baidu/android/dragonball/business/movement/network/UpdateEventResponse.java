package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.net.DBHttpResponse;

/**
 * Result of updateEvent; event holds the event returned by the server.
 */
public class UpdateEventResponse extends DBHttpResponse {

    public Event event;

}
