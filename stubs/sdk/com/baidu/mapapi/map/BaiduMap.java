// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: keeps the markers, the info window,
// the map's centre and the click listener that the app sets, and calls the listener back on a tap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private InfoWindow infoWindow;
    private OnMapClickListener clickListener;
    /** The map's centre; Beijing until the app moves it. */
    LatLng target = new LatLng(39.915, 116.404);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    /** Removes every marker and the info window. */
    public void clear() {
        markers.clear();
        if (infoWindow != null) {
            view.removeInfoWindowView(infoWindow);
            infoWindow = null;
        }
        view.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        markers.add((MarkerOptions) options);
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            view.removeInfoWindowView(infoWindow);
        }
        infoWindow = window;
        view.showInfoWindowView(window);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        target = update.target;
        view.invalidate();
    }

    void onMapClick(LatLng latLng) {
        if (clickListener != null) {
            clickListener.onMapClick(latLng);
        }
    }
}
