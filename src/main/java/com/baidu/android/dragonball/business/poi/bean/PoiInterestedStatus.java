/*
 * Body for sending an interested mark on a POI: the POI id, the mark value and the uid.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 类PoiInterestedStatus
 * 提供向服务器POST标志操作信息的格式
 */
public class PoiInterestedStatus implements UnProguardable {

    private long poiId;

    private Integer interested;

    private String uid;

    /**
     * interested is boxed, so it may be null. All three values can be replaced later through the
     * setters.
     */
    public PoiInterestedStatus(long id, Integer interested, String uid){
        this.poiId = id;
        this.interested = interested;
        this.uid = uid;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public Integer getInterested() {
        return interested;
    }

    public void setInterested(Integer interested) {
        this.interested = interested;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
