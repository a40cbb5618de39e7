/*
 * Response to getEventById, adding the fetched Event to DBHttpResponse's common fields.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.net.DBHttpResponse;

public class GetEventByIdResponse extends DBHttpResponse {

    public Event event;
}
