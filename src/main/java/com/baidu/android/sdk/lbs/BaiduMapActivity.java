/*
 * Shows a map screen from the bmap_baidumap layout and keeps the MapView in step with the activity
 * by forwarding resume, pause and destroy to it.
 */
package com.baidu.android.sdk.lbs;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.android.dragonball.R;
import com.baidu.mapapi.map.MapView;

public class BaiduMapActivity extends Activity {
    private static final String tag = BaiduMapActivity.class.getSimpleName();

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmap_baidumap);
        // The lifecycle callbacks below use this field, so the layout must contain R.id.mapview or
        // they will fail with a null reference.
        mapView = (MapView) findViewById(R.id.mapview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

}
