// Stands in for the Baidu location SDK's BDLocation (com.baidu.location): one location fix.
package com.baidu.location;

/**
 * One fix: its type (a located type, or the reason it failed), the point in degrees, its accuracy
 * radius in metres and its address. A fix that failed keeps the unset point, 4.9E-324 for both.
 */
public class BDLocation {

    /** Located by satellite. */
    public static final int TypeGpsLocation = 61;
    /** Could not locate: the phone gives no way to (flight mode, location off). */
    public static final int TypeCriteriaException = 62;
    /** Could not locate: the network failed. */
    public static final int TypeNetWorkException = 63;
    /** Located through the network. */
    public static final int TypeNetWorkLocation = 161;
    /** Could not locate: the location server failed. */
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private Address address = new Address.Builder().build();

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        locType = other.locType;
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        address = other.address;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddr(Address address) {
        this.address = address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }
}
