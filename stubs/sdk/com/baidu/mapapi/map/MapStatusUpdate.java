// Stands in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of what the map shows.
package com.baidu.mapapi.map;

/**
 * A change to the map's status, made by MapStatusUpdateFactory and applied by BaiduMap.
 */
public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
