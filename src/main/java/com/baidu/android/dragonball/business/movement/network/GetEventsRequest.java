/*
 * Paging, ordering and past-or-upcoming filter values for the event list query; all five are plain
 * ints taken by the constructor in declaration order, so argument order matters.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.sdk.build.UnProguardable;

public class GetEventsRequest implements UnProguardable {
    public int offset;
    public int limit;
    public int orderBy;
    public int desc;
    public int past;

    public GetEventsRequest(int offset, int limit, int orderBy, int desc, int past) {
        this.offset = offset;
        this.limit = limit;
        this.orderBy = orderBy;
        this.desc = desc;
        this.past = past;
    }
}
