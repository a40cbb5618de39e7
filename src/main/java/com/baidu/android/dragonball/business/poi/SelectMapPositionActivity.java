/*
 * Map screen for picking a position. It reads a request id and an optional starting title, address
 * and location from the intent. Then it either shows that location or searches for the current one
 * through BusinessMapController. A chosen custom position goes to the listener PoiUIHelper holds
 * for the same request id. Taps on existing places are ignored, so only custom selections report
 * back.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.poi.outer.PoiUIHelper;
import com.baidu.android.dragonball.business.superplus.BusinessMapController;
import com.baidu.mapapi.map.MapView;

public class SelectMapPositionActivity extends BaseActivity implements BusinessMapController.OnPoiSelectedListener {

    // intent extras
    private int requestId;
    private String title;
    private String address;
    /**
     * When absent, the map starts from a current-location search instead of a fixed spot.
     */
    private Location poiLocation;
    private BusinessMapController mapController;
    private MapView mapView;

    /**
     * Only requestId is supplied, so screens opened this way always begin with a current-location
     * search.
     */
    public static void launch(Context context, int requestId) {
        Intent intent = new Intent(context, SelectMapPositionActivity.class);
        intent.putExtra("requestId", requestId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the map is built, so the branch below sees poiLocation.
        loadIntentExtras();
        setContentView(R.layout.dragon_activity_select_map_position);
        mapView = (MapView) findViewById(R.id.map_view_select_map);
        mapController = new BusinessMapController(this, mapView);
        mapController.setPoiSelectedListener(this);
        if (poiLocation != null) {
            mapController.showLocation(poiLocation, title, address);
        } else {
            mapController.searchCurrentLocation();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the fields are reloaded, so a new requestId affects later selections, but the map
        // keeps what it already shows.
        loadIntentExtras();
    }

    @Override
    public final void onPoiSelected(PoiResponseBo poi) {
        //do nothing
    }

    @Override
    public final void onCustomSelected(String title, String address, Location location) {
        // A missing requestId extra reads as 0. When no listener is registered under the id, the
        // selection is dropped.
        PoiUIHelper.OnSelectPositionListener listener = PoiUIHelper.getInstance().getSelectPositionListener(requestId);
        if (listener != null) {
            listener.onPositionSelected(title, address, location);
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public final void initTitleBar() {
        setTitle(R.string.dragon_title_select_map_position);
        setLeftButtonIcon(R.drawable.titlebar_close_selector);
    }

    private void loadIntentExtras() {
        requestId = getIntent().getIntExtra("requestId", 0);
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        poiLocation = getIntent().getParcelableExtra("location");
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        // Closing follows the base handler, so this screen finishes even if the base class does
        // not.
        finish();
    }
}
