// Stands in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map): makes changes of what the map shows.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    /** Moves the map to the status's centre and zoom. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
