/*
 * Describes one page of a POI list query. Paging comes from the IPoiRequest offset and limit. The
 * filters are keyword, location, region, topic mask, date, day mask, peer count, target mask, an
 * average price range and an operation value. Boxed fields stay null until set. Only the first
 * page is marked for caching.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.dragonball.net.BaseCacheRequest;

public class GetPoiListRequest extends BaseCacheRequest implements IPoiRequest {

    /**
     * Offset and limit are boxed, so they start null. shouldCache unboxes offset, so offset must
     * be set before that call or it throws NullPointerException.
     */
    private Integer offset;
    private Integer limit;
    private String keyword;

    private Location location;

    /**
     * 地区 id
     */
    private Integer region;
    /**
     * 主题掩码
     */
    private Integer topicMask;
    /**
     * Unlike the boxed filters, date cannot be null; it is 0 until setDate runs.
     */
    private long date;
    private Integer dayMask;

    private Integer peerCount;

    private Integer targetMask;

    private Integer averagePriceMin;

    private Integer averagePriceMax;

    private Integer operation;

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

    @Override
    public boolean shouldCache() {
        // Example: offset 0 gives true and offset 20 gives false, so only the first page is
        // cached.
        return offset == 0;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 获取 Location
     * 
     * @return Location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * 设置 location
     * 
     * @param location Location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public Integer getRegion() {
        return region;
    }

    public void setRegion(Integer region) {
        this.region = region;
    }

    public Integer getTopicMask() {
        return topicMask;
    }

    public void setTopicMask(Integer topicMask) {
        this.topicMask = topicMask;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Integer getDayMask() {
        return dayMask;
    }

    public void setDayMask(Integer dayMask) {
        this.dayMask = dayMask;
    }

    public Integer getPeerCount() {
        return peerCount;
    }

    public void setPeerCount(Integer peerCount) {
        this.peerCount = peerCount;
    }

    public Integer getTargetMask() {
        return targetMask;
    }

    public void setTargetMask(Integer targetMask) {
        this.targetMask = targetMask;
    }

    public Integer getAveragePriceMin() {
        return averagePriceMin;
    }

    public void setAveragePriceMin(Integer averagePriceMin) {
        this.averagePriceMin = averagePriceMin;
    }

    public Integer getAveragePriceMax() {
        return averagePriceMax;
    }

    public void setAveragePriceMax(Integer averagePriceMax) {
        this.averagePriceMax = averagePriceMax;
    }

    public Integer getOperation() {
        return operation;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }

}
