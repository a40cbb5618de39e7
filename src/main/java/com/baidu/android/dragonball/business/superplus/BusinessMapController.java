/*
 * Lets a user pick a place on a Baidu map and return it to the hosting Activity, either as a
 * server-side POI or as a custom title, address and coordinate. Map taps, POI taps and
 * searchCurrentLocation go through a reverse geocode first. Those paths, showPoi and showLocation
 * all end in showMarker, which draws one flag with an info window and records selectedLocation,
 * title and address. Tapping the info window runs confirm. Depending on the listener's type,
 * confirm either delivers the selection at once or sends a create or lookup request, whose reply
 * in apiListener delivers the POI and finishes the Activity. A location fix fills currentLocation
 * and signals the init listener, and destroy releases the location client, geocoder and map view.
 */
package com.baidu.android.dragonball.business.superplus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.PoiMapHelper;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.superplus.view.MapDialogView;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.CreatePoiRequest;
import com.baidu.android.dragonball.net.bean.CreatePoiResponse;
import com.baidu.android.dragonball.net.bean.POIRequest;
import com.baidu.android.dragonball.net.bean.POIResponse;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 选取地图点工具类
 *
 */
public class BusinessMapController implements View.OnClickListener {

    private MapView mapView;

    private BaiduMap baiduMap;

    private LocationClient locationClient;

    private MyLocationListener locationListener = new MyLocationListener();

    private MapDialogView dialogView;

    private Context context;

    /**
     * Last valid device fix, in the bd09ll coordinates requested from the location client; it
     * stays null until a valid callback arrives, and searchCurrentLocation does nothing until
     * then.
     */
    private Location currentLocation;

    /**
     * Name of the current selection: set from a tapped POI before reverse geocoding, read back
     * when the geocode result arrives, then stored again by showMarker. It is empty after a plain
     * map tap, so createPoi falls back to the address.
     */
    private String title;

    private String address;

    /**
     * Set only by showPoi; when non-null, confirm works from this POI's id and uid instead of
     * title, address and selectedLocation.
     */
    private PoiResponseBo selectedPoi;

    private Location selectedLocation;

    private GeoCoder geoCoder;
    /**
     * True while a create request is in flight; createPoi skips new requests until apiListener
     * clears it, so repeated confirm taps send a single create.
     */
    private boolean creating;

    private OnPoiSelectedListener poiSelectedListener;

    private OnLoadPoiListener loadPoiListener;

    private OnInitFinishedListener initFinishedListener;

    /**
     * Only reverse geocoding is used: the result's own location places the marker, paired with the
     * title field set before the request and the returned address.
     */
    private OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.getLocation() == null) {
                ToastTip.showToast(context, R.string.search_no_result);
            } else {
                LatLng latLng = result.getLocation();
                showMarker(latLng, title, result.getAddress());
            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }
    };

    /**
     * Handles replies to both CreatePoiRequest and POIRequest. On success, a create delivers the
     * POI that was sent, with the server-assigned id added, while a lookup delivers the POI in the
     * response; the host then finishes. A non-zero status only shows a toast and leaves the user
     * on the map.
     */
    private NewApiManager.ApiListener<Object, DBHttpResponse> apiListener = new NewApiManager.ApiListener<Object, DBHttpResponse>() {

        @Override
        public boolean onResponse(Object requestId, NewApiManager.ErrorStatus status, Object request,
                DBHttpResponse response) {
            // Cleared for every reply, success or failure, so a failed create can be confirmed
            // again.
            creating = false;
            if (loadPoiListener != null) {
                loadPoiListener.onPoiSearchEnd();
            }
            if (status.getCode() == 0) {
                PoiResponseBo poi = null;
                if (response instanceof CreatePoiResponse && request instanceof CreatePoiRequest) {
                    poi = ((CreatePoiRequest) request).getPoi();
                    poi.setId(((CreatePoiResponse) response).getPoiId());
                } else if (response instanceof POIResponse) {
                    poi = ((POIResponse) response).getPoi();
                }
                if (poiSelectedListener != null) {
                    poiSelectedListener.onPoiSelected(poi);
                }
                finishHost();
            } else {
                ToastTip.showToast(context, "创建失败");
            }
            return false;
        }
    };

    /**
     * The listener is stored after location tracking has started; it is read only when a valid fix
     * arrives.
     */
    public BusinessMapController(Context context, MapView mapView,
            OnInitFinishedListener listener) {
        this(context, mapView);
        this.initFinishedListener = listener;
    }

    /**
     * 构造
     */
    public BusinessMapController(Context context, MapView mapView) {
        // The context must be an Activity, because finishHost casts it to close the host after a
        // confirmed selection.
        this.context = context;
        this.mapView = mapView;
        this.mapView.showZoomControls(false);
        dialogView = new MapDialogView(this.context);
        // The controller is the info window's click listener, so tapping the bubble runs confirm.
        dialogView.setConfirmListener(this);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);

        baiduMap = this.mapView.getMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                LogTool.logDebug("BusinessMapController", "onMapPoiClick");
                // A POI tap keeps the POI's name as title; a plain map tap below leaves title
                // empty, so only the geocoded address is shown.
                if (poi != null) {
                    clearSelection();
                    BusinessMapController.this.title = poi.getName();
                    reverseGeoCode(poi.getPosition());
                }
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                LogTool.logDebug("BusinessMapController", "onMapClick");
                if (latLng != null) {
                    clearSelection();
                    reverseGeoCode(latLng);
                }
            }
        });
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setNeedDeviceDirect(true);
            // Asks for a fix every 1000 ms, but MyLocationListener stops the client on each
            // callback.
            option.setScanSpan(1000);
            locationClient.setLocOption(option);
        }
        locationClient.start();
    }

    /**
     * 释放资源
     */
    public final void destroy() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient.unRegisterLocationListener(locationListener);
        geoCoder.destroy();
        this.mapView.onDestroy();
        // MyLocationListener checks mapView for null, so a fix arriving after destroy is ignored.
        this.mapView = null;
    }

    /**
     * @param loadPoiListener the loadPoiListener to set
     */
    public final void setLoadPoiListener(OnLoadPoiListener loadPoiListener) {
        this.loadPoiListener = loadPoiListener;
    }

    /**
     * @param poiSelectedListener the poiSelectedListener to set
     */
    public final void setPoiSelectedListener(OnPoiSelectedListener poiSelectedListener) {
        this.poiSelectedListener = poiSelectedListener;
    }

    /**
     * Called before each new selection so that a title, address or POI from an earlier pick cannot
     * leak into confirm.
     */
    private void clearSelection() {
        title = "";
        address = "";
        selectedPoi = null;
        selectedLocation = null;
    }

    /**
     * Asynchronous; the answer arrives in geoCodeListener, which draws the marker.
     */
    private void reverseGeoCode(LatLng position) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(position);
        geoCoder.reverseGeoCode(option);
    }

    /**
     * 搜索当前位置
     */
    public final void searchCurrentLocation() {
        if (currentLocation != null) {
            clearSelection();
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation
                    .getLongitude());
            reverseGeoCode(latLng);
        }
    }

    /**
     * 显示poi标点
     *
     * @param poi
     */
    public final void showPoi(PoiResponseBo poi) {
        // Ignores POIs without a location. selectedPoi is set after clearSelection and is not
        // touched by showMarker, which is what sends confirm down the POI branch.
        if (poi != null && poi.getLocation() != null) {
            clearSelection();
            selectedPoi = poi;
            LatLng latLng = new LatLng(poi.getLocation().getLatitude(), poi.getLocation()
                    .getLongitude());
            showMarker(latLng, poi.getTitle(), poi.getAddress());
        }
    }

    /**
     * 显示位置坐标点
     *
     * @param location
     * @param locationName
     * @param locationAddress
     */
    public final void showLocation(Location location, String locationName, String locationAddress) {
        // Unlike showPoi, this leaves selectedPoi null, so confirm treats the point as a custom
        // location and in type 1 creates a new POI from the name and address.
        if (location != null) {
            clearSelection();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            showMarker(latLng, locationName, locationAddress);
        }
    }

    private void showMarker(LatLng latLng, String title, String address) {
        try {
            // Only one marker is kept: earlier overlays are removed first.
            baiduMap.clear();
            OverlayOptions option = new MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.map_poi_flag));
            baiduMap.addOverlay(option);
            dialogView.setContent(title, address);
            // -47 is the info window's vertical offset from the point, which places the bubble
            // relative to the flag icon.
            InfoWindow infoWindow = new InfoWindow(dialogView, latLng, -47);
            baiduMap.showInfoWindow(infoWindow);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            // Pans to the point over 300 ms.
            baiduMap.animateMapStatus(mapStatusUpdate, 300);
            Location location = new Location();
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            location.setType("lnglat");
            if (loadPoiListener != null) {
                loadPoiListener.onLocationSelected(location);
            }
            selectedLocation = location;

            // Stored last, so if any map call above throws, the previous title and address remain
            // and the exception is only printed.
            this.title = title;
            this.address = address;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        confirm();
    }

    /**
     * getType selects the mode: 1 requires a server POI, 2 passes the raw title, address and
     * location through, and any other value does nothing. Example for type 1 after a map tap
     * geocoded to address "X": selectedPoi is null, so createPoi("", "X", loc) runs and the POI is
     * created with title "X".
     */
    public final void confirm() {
        if (poiSelectedListener != null) {
            if (1 == poiSelectedListener.getType()) {
                if (selectedPoi != null) {
                    // A positive id means the POI already exists and is returned as it is; with no
                    // id and no uid it is created, and with a uid but no positive id it is looked
                    // up first.
                    if (selectedPoi.getId() > 0) {
                        poiSelectedListener.onPoiSelected(selectedPoi);
                        finishHost();
                    } else if (TextUtils.isEmpty(selectedPoi.getUid())) {
                        createPoi(selectedPoi.getTitle(), selectedPoi.getAddress(), selectedPoi
                                .getLocation());
                    } else {
                        if (loadPoiListener != null) {
                            loadPoiListener.onPoiSearchStart();
                        }
                        POIRequest request = POIRequest.create(selectedPoi.getId(), selectedPoi.getUid());
                        NewApiManager.getInstance().request(request, apiListener);
                    }
                } else {
                    // Covers map taps, searchCurrentLocation and showLocation: the POI is created
                    // from the current marker's data.
                    createPoi(title, address, selectedLocation);
                }
            } else if (2 == poiSelectedListener.getType()) {
                poiSelectedListener.onCustomSelected(title, address, selectedLocation);
                finishHost();
            }
        }
    }

    /**
     * Throws a ClassCastException if the constructor's context is not an Activity.
     */
    private void finishHost() {
        ((Activity) context).finish();
    }

    private void createPoi(String title, String address, Location location) {
        // At least one of title and address is needed; an empty title is replaced by the address
        // below.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(address)) {
            ToastTip.showToast(context, "创建失败，名称和地址都为空");
        } else if (!creating) {
            // Set before the request is sent, so a second confirm while waiting is dropped.
            creating = true;
            if (loadPoiListener != null) {
                loadPoiListener.onPoiSearchStart();
            }
            title = TextUtils.isEmpty(title) ? address : title;
            PoiResponseBo poi = new PoiResponseBo();
            poi.setLocation(location);
            poi.setAddress(address);
            poi.setTitle(title);
            CreatePoiRequest request = CreatePoiRequest.create(poi);
            NewApiManager.getInstance().request(request, apiListener);
        }
    }

    /**
     * 初始化完成
     *
     */
    interface OnInitFinishedListener {
        /**
         * Called after a valid location fix, once currentLocation has been set.
         */
        void onInitFinished();
    }

    /**
     * Lets the host show progress: onPoiSearchStart before a create or lookup request,
     * onPoiSearchEnd when its reply arrives, and onLocationSelected each time a marker is drawn.
     */
    interface OnLoadPoiListener {
        void onLocationSelected(Location location);

        void onPoiSearchStart();

        void onPoiSearchEnd();
    }

    /**
     * @return the currentLocation
     */
    public final Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Stops the client on every callback. An invalid fix opens the location settings dialog and
     * leaves currentLocation unchanged; a valid one replaces it and signals the init listener.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            locationClient.stop();
            // mapView is null after destroy, so fixes arriving then are ignored.
            if (mapView != null) {
                if (!PoiMapHelper.isValidLocation(bdLocation)) {
                    PoiMapHelper.showLocationSettingsDialog(context);
                } else {
                    LogTool.logDebug("BusinessMapController", "Get current location!");
                    Location location = new Location();
                    location.setLatitude(bdLocation.getLatitude());
                    location.setLongitude(bdLocation.getLongitude());
                    location.setType("lnglat");
                    currentLocation = location;
                    if (initFinishedListener != null) {
                        initFinishedListener.onInitFinished();
                    }
                }
            }
        }
    }

    public interface OnPoiSelectedListener {
        void onPoiSelected(PoiResponseBo poi);

        void onCustomSelected(String title, String address, Location location);

        /**
         * Chooses confirm's branch: 1 ends in onPoiSelected, 2 in onCustomSelected.
         */
        int getType();
    }
}
