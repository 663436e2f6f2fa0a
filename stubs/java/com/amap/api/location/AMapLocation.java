// Stand-in for the AMap location SDK's AMapLocation: one location result, a fix with its address
// (error code 0) or a non-zero error code with its info and detail.
package com.amap.api.location;

public class AMapLocation {
    /** No provider of the platform's LocationManager has a fix. */
    static final int ERROR_NO_FIX = 1;
    /** The app may not read the location. */
    static final int ERROR_NO_PERMISSION = 2;
    /** There is a fix but the Geocoder gives no address for it. */
    static final int ERROR_NO_ADDRESS = 3;

    private int errorCode;
    private String errorInfo;
    private String locationDetail;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    AMapLocation() {
    }

    void setError(int errorCode, String errorInfo, String locationDetail) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    void setAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
