package com.baidu.android.dragonball.business.poi.bean;

/**
 * 去过的POI列表请求（分页），字段同想去的列表请求
 */
public class GetVisitedPOIsRequest extends GetInterestedPoisRequest {
}
