/*
 * Reads a location from the intent and, if one is present, marks it with a flag icon and pans the
 * map to it. Without one, the map stays at its default view.
 */
package com.baidu.android.dragonball.business.poi;

import android.os.Bundle;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.sdk.lbs.BaiduMapActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 在地图上显示一个位置（extra "location"）
 */
public class PoiMapActivity extends BaiduMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Location location = getIntent().getParcelableExtra("location");
        if (location != null) {
            // LatLng takes latitude first, matching the order of the bean's getters.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            BaiduMap map = ((MapView) findViewById(R.id.mapview)).getMap();
            map.addOverlay(new MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.map_poi_flag)));
            // The map pans to the point over 300 milliseconds instead of jumping.
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng), 300);
        }
    }
}
