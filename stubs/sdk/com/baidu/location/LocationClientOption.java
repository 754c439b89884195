// Stands in for the Baidu location SDK's LocationClientOption (com.baidu.location): how a LocationClient locates.
package com.baidu.location;

/**
 * How a client locates: with satellites or not, in which coordinates, how often (scanSpan in
 * milliseconds; under 1000 means once per start or request), and whether fixes carry an address
 * (off by default).
 */
public class LocationClientOption {

    /**
     * openGps and coorType are stored but never read, so fixes are not converted to the chosen
     * coordinates, unlike in the SDK.
     */
    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    int getScanSpan() {
        return scanSpan;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
