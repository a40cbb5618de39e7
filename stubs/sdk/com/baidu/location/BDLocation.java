// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation: one position fix.
package com.baidu.location;

/**
 * Only coordinates and altitude; the SDK's BDLocation also has type, radius and address.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;

    BDLocation(android.location.Location fix) {
        this.latitude = fix.getLatitude();
        this.longitude = fix.getLongitude();
        this.altitude = fix.getAltitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }
}
