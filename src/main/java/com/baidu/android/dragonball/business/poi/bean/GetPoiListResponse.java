/*
 * Holds the POI entries of a list response together with hasMore. hasMore is boxed, so it can be
 * null, and pois can also be null until set.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.dragonball.net.DBHttpResponse;

import java.util.List;

/**
 * POI列表返回实体类
 */
public class GetPoiListResponse extends DBHttpResponse {

    private Integer hasMore;
    private List<PoiResponseBo> pois;

    public Integer getHasMore() {
        return hasMore;
    }

    public void setHasMore(Integer hasMore) {
        this.hasMore = hasMore;
    }

    public List<PoiResponseBo> getPois() {
        return pois;
    }

    public void setPois(List<PoiResponseBo> pois) {
        this.pois = pois;
    }
}
