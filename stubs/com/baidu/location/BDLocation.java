// Stand-in for the Baidu location SDK's BDLocation: one fix, taken from an Android Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;

    BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.radius = location.hasAccuracy() ? location.getAccuracy() : 0f;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
