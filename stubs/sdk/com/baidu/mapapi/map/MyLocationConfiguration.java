// Stands in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the map's location layer shows the user's point.
package com.baidu.mapapi.map;

/**
 * How the location layer shows the user's point: its mode, whether it shows the heading, and the
 * marker icon (null for the default marker).
 */
public class MyLocationConfiguration {

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    /**
     * NORMAL: the point is drawn where it is, and the map does not follow it.
     */
    public enum LocationMode {
        /**
         * Only NORMAL here; the Baidu SDK's LocationMode also has FOLLOWING and COMPASS.
         */
        NORMAL
    }
}
