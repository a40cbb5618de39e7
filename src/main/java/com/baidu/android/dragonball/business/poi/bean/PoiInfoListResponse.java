/*
 * One page of POIs from the server, with end telling whether more pages follow.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

/**
 * POI信息列表返回（想去的POI），end 为 1 表示最后一页
 */
public class PoiInfoListResponse extends DBHttpResponse {

    /**
     * Any value other than 1 means another page can still be requested.
     */
    private int end;
    private List<PoiInfo> pois;

    public int getEnd() {
        return end;
    }

    public List<PoiInfo> getPois() {
        return pois;
    }
}
