/*
 * Wraps a POI id that is set once through create(), and the private field has no getter.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class POIInterestedInfoRequest implements UnProguardable {

    private long poiId;

    private POIInterestedInfoRequest(long poiId) {
        this.poiId = poiId;
    }

    public static POIInterestedInfoRequest create(long poiId) {
        return new POIInterestedInfoRequest(poiId);
    }
}
