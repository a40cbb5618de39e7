/*
 * Exposes poiId, which stays 0 unless set reflectively, because no code here assigns it.
 */
package com.baidu.android.dragonball.net.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

public class CreatePoiResponse extends DBHttpResponse {

    private long poiId;

    public long getPoiId() {
        return poiId;
    }

}
