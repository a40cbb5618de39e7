/*
 * Body for sending a visited mark on a POI: the POI id, the mark value and the uid.
 */
package com.baidu.android.dragonball.business.poi.bean;

import com.baidu.android.sdk.build.UnProguardable;

/**
 * 类PoiVisitedStatus
 * 提供向服务器POST标志操作信息的格式
 */
public class PoiVisitedStatus implements UnProguardable {

    private long poiId;

    private Integer visited;

    private String uid;

    /**
     * visited is boxed, so it may be null.
     */
    public PoiVisitedStatus(long id, Integer visited, String uid){
        this.poiId = id;
        this.visited = visited;
        this.uid = uid;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    /**
     * getInterested and setInterested read and write the visited field; no accessor here carries
     * the visited name.
     */
    public Integer getInterested() {
        return visited;
    }

    public void setInterested(Integer interested) {
        this.visited = interested;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
