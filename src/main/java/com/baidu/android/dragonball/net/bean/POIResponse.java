/*
 * Carries one PoiResponseBo, which getPoi() returns as stored under a different name than the
 * field.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.net.DBHttpResponse;

public class POIResponse extends DBHttpResponse {

    private PoiResponseBo poiResposeBo;

    public PoiResponseBo getPoi(){
        return poiResposeBo;
    }
}
