/*
 * Event list response: the events plus the fetchTime, total and end values that accompany them, on
 * top of DBHttpResponse's fields.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

public class GetEventsResponse extends DBHttpResponse {
    public long fetchTime;
    public List<Event> eventList;
    public long total;
    public int end;
}
