package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.dragonball.net.BaseCacheRequest;

/**
 * 去过的POI列表请求（分页）
 */
public class GetVisitedPOIsRequest extends BaseCacheRequest implements IPoiRequest {

    private Integer offset;
    private Integer limit;

    @Override
    public Integer getOffset() {
        return offset;
    }

    @Override
    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }

    @Override
    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
