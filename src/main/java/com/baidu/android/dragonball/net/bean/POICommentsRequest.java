/*
 * Bundles a POI id with offset, limit and type for a comments query, and create() passes all four
 * straight through without checks.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class POICommentsRequest implements UnProguardable {

    private long poiID;
    private int offsetID;
    private int limit;
    private int type;

    private POICommentsRequest(long poiID, int offsetID, int limit, int type) {
        this.poiID = poiID;
        this.offsetID = offsetID;
        this.limit = limit;
        this.type = type;
    }

    public static POICommentsRequest create(long poiID, int offsetID, int limit, int type) {
        return new POICommentsRequest(poiID, offsetID, limit, type);
    }

}
