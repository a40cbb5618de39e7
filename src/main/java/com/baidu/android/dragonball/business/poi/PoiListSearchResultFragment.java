/*
 * A POI list whose results come from a keyword search around a location.
 */
package com.baidu.android.dragonball.business.poi;

import com.baidu.android.dragonball.business.poi.bean.Location;

/**
 * 地点搜索结果列表（poi_type 4）
 */
public class PoiListSearchResultFragment extends PoiListFragment {

    /**
     * 设置搜索关键字和位置，loadPois 时发出
     */
    public void setSearchCondition(String keyword, Location location) {
        // Passes both values straight to the controller inherited from the base list.
        controller.searchPois(keyword, location);
    }
}
