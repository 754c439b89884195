// Stands in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location): what a LocationClient tells its fixes to.
package com.baidu.location;

/**
 * Told each fix a LocationClient gets, on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
