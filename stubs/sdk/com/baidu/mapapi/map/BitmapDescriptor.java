// Stands in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): a marker icon; the stand-in's map draws its own default marker.
package com.baidu.mapapi.map;

/**
 * A marker icon. The app passes none (null), which means the default marker.
 */
public class BitmapDescriptor {
}
