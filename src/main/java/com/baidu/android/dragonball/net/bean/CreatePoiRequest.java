/*
 * Wraps a PoiResponseBo in a request that only create() can build, and getPoi() returns the same
 * reference that was passed in, null included.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.sdk.build.UnProguardable;

public class CreatePoiRequest implements UnProguardable{

    private PoiResponseBo poi;

    public PoiResponseBo getPoi() {
        return poi;
    }
    
    public static CreatePoiRequest create(PoiResponseBo poi) {
        return new CreatePoiRequest(poi);
    }

    private CreatePoiRequest(PoiResponseBo poi) {
        this.poi = poi;
    }
    
}
