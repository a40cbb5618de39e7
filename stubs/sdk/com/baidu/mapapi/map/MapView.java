// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: a plain view holding its BaiduMap.
// It paints the markers as dots around the map's centre, shows the info window's view, and turns a
// tap into the point under it (about 1 m per pixel) for the map's click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    static final double DEGREES_PER_PIXEL = 0.00001;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        paint.setColor(Color.RED);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // the stand-in has no zoom controls
    }

    public void onResume() {
        setVisibility(VISIBLE);
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showInfoWindowView(InfoWindow window) {
        if (window.view.getParent() == this) {
            removeView(window.view);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.bottomMargin = -window.yOffset;
        addView(window.view, params);
    }

    void removeInfoWindowView(InfoWindow window) {
        removeView(window.view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onMapClick(new LatLng(map.target.latitude - (event.getY() - getHeight() / 2f) * DEGREES_PER_PIXEL,
                    map.target.longitude + (event.getX() - getWidth() / 2f) * DEGREES_PER_PIXEL));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MarkerOptions marker : map.markers) {
            float x = (float) (getWidth() / 2f + (marker.position.longitude - map.target.longitude) / DEGREES_PER_PIXEL);
            float y = (float) (getHeight() / 2f - (marker.position.latitude - map.target.latitude) / DEGREES_PER_PIXEL);
            canvas.drawCircle(x, y, 12, paint);
        }
    }
}
