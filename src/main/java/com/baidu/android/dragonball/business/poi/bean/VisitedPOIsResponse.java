package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

/**
 * 去过的POI列表返回，end 为 1 表示最后一页
 */
public class VisitedPOIsResponse extends DBHttpResponse {

    private int end;
    private List<PoiInfo> pois;

    public int getEnd() {
        return end;
    }

    public List<PoiInfo> getPois() {
        return pois;
    }
}
