/*
 * Request body that holds an array of POI visited-status entries; the getter and setter pass the
 * stored array reference straight through.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class SetPoiVisitedRequest implements UnProguardable {

    private PoiVisitedStatus[] poiVisitedStatus;

    public PoiVisitedStatus[] getPoiVisitedStatus() {
        return poiVisitedStatus;
    }

    public void setPoiVisitedStatus(PoiVisitedStatus[] poiVisitedStatus) {
        this.poiVisitedStatus = poiVisitedStatus;
    }
}
