/*
 * Request body that holds an array of POI interested-status entries; the getter and setter pass
 * the stored array reference straight through.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;

public class SetPoiInterestedRequest implements UnProguardable {

    private PoiInterestedStatus[] poisInterestedStatus;

    public PoiInterestedStatus[] getPoiInterestedStatus() {
        return poisInterestedStatus;
    }

    public void setPoiInterestedStatus(PoiInterestedStatus[] status) {
        this.poisInterestedStatus = status;
    }
}
