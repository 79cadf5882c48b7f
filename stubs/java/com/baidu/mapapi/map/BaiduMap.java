// Stand-in for the Baidu map SDK (not served here): keeps what the app gives the map and lets its MapView show it.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the map type, status, location data and info window for its MapView, and passes the view's
 * touches and marker clicks on to the registered listeners.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView mapView;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus = new MapStatus(null, 12);
    boolean myLocationEnabled;
    MyLocationData locationData;
    InfoWindow infoWindow;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    /** The plain map has no traffic layer to show. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        mapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
        mapView.requestLayout();
        mapView.invalidate();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** A marker appears on the MapView as an icon view whose tag is the Marker; clicking it reports the marker. */
    public Overlay addOverlay(OverlayOptions options) {
        // Only markers reach the view; any other overlay is returned but never drawn, whereas the
        // Baidu SDK draws polylines and other overlays on the map.
        Overlay overlay = options.create();
        if (overlay instanceof Marker) {
            mapView.addMarker((Marker) overlay);
        }
        return overlay;
    }

    public void showInfoWindow(InfoWindow info) {
        hideInfoWindow();
        infoWindow = info;
        mapView.addView(info.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void touched(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void markerClicked(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }
}
