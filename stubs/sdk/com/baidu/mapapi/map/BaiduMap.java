// Stands in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): the map a MapView shows, with its status, location layer and tap listener.
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * The map behind a MapView: its type, its status (centre and zoom), the user's point on the
 * location layer, and the listener told of taps. Changes show at once (the stand-in does not
 * animate). Screen points and degrees convert on a flat projection: at zoom z one dp spans
 * 360 / (256 * 2^z) degrees of latitude and of longitude.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final double METRES_PER_DEGREE = 111320.0;

    private final MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration locationConfiguration =
            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
    private MyLocationData locationData;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapClickListener onMapClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * The type is stored but never read, so every type draws the same placeholder, whereas the SDK
     * switches to satellite or blank maps.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    /** Turns the location layer on or off: the user's point is drawn only while it is on. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /**
     * The configuration is stored but never read: a following mode never moves the map and a given
     * marker icon is not drawn, unlike in the SDK.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        view.invalidate();
    }

    /** Puts the user's point on the location layer. */
    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** Moves the map to the update's centre and zoom (clamped to 3..21); what it leaves unset stays. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        LatLng target = next.target != null ? next.target : status.target;
        float zoom = Float.isNaN(next.zoom) ? status.zoom
                : Math.max(MapStatus.MIN_ZOOM, Math.min(MapStatus.MAX_ZOOM, next.zoom));
        status = new MapStatus(target, zoom);
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    boolean isMyLocationShown() {
        return myLocationEnabled && locationData != null;
    }

    /** Degrees that one pixel spans at the current zoom. */
    double degreesPerPixel() {
        float density = view.getResources().getDisplayMetrics().density;
        return 360.0 / (256.0 * Math.pow(2, status.zoom)) / density;
    }

    double metresPerPixel() {
        return degreesPerPixel() * METRES_PER_DEGREE;
    }

    /** The point at view pixel (x, y); the map's centre is at the middle of the view. */
    LatLng fromScreenLocation(float x, float y) {
        double perPixel = degreesPerPixel();
        double lat = status.target.latitude - (y - view.getHeight() / 2f) * perPixel;
        double lng = status.target.longitude + (x - view.getWidth() / 2f) * perPixel;
        return new LatLng(lat, lng);
    }

    PointF toScreenLocation(double latitude, double longitude) {
        double perPixel = degreesPerPixel();
        float x = (float) (view.getWidth() / 2f + (longitude - status.target.longitude) / perPixel);
        float y = (float) (view.getHeight() / 2f - (latitude - status.target.latitude) / perPixel);
        return new PointF(x, y);
    }

    /** A tap at view pixel (x, y): the listener is told the point there. */
    void tap(float x, float y) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreenLocation(x, y));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        /** A tap on a marked place; return true when handled. */
        boolean onMapPoiClick(MapPoi poi);
    }
}
