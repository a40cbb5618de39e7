/*
 * Wraps a POI id that only create() can set, with no getter for the private field.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class POIVisitedInfoRequest implements UnProguardable {

    private long poiId;

    private POIVisitedInfoRequest(long poiId) {
        this.poiId = poiId;
    }

    public static POIVisitedInfoRequest create(long poiId) {
        return new POIVisitedInfoRequest(poiId);
    }
}
