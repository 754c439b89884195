// Stands in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a place marked on the map; the stand-in's map marks none.
package com.baidu.mapapi.map;

/**
 * A point of interest the user tapped. The stand-in's map shows no points of interest, so it
 * never hands one out.
 */
public class MapPoi {
}
