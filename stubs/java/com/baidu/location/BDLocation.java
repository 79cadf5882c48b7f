// Stand-in for the Baidu location SDK (not served here): a fix taken from the platform's LocationManager, reported as a GPS fix.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;

    private final Location fix;

    BDLocation(Location fix) {
        this.fix = fix;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public float getRadius() {
        return fix.getAccuracy();
    }

    public float getDirection() {
        return fix.getBearing();
    }

    public float getSpeed() {
        return fix.getSpeed();
    }
}
