// Stand-in for the Baidu location SDK (com.baidu.location, not served): one location fix.
package com.baidu.location;

/**
 * Plain holder of one fix: a new one reads TypeServerError, and its address getters give null
 * until setAddr replaces the empty Address.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude, longitude;
    private float radius;
    private Address address = new Address(null, null, null);

    public BDLocation() {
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

    public String getAddrStr() {
        return address.address;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }
}
