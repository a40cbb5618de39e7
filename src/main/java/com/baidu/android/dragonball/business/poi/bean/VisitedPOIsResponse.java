package com.baidu.android.dragonball.business.poi.bean;

/**
 * 去过的POI列表返回，end 为 1 表示最后一页
 */
public class VisitedPOIsResponse extends PoiInfoListResponse {
}
