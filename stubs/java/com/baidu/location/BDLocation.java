/* Stand-in for the Baidu Location SDK, which no registry serves: lets the app's code run; hands on the device's own fixes. */
package com.baidu.location;

/** One location fix, taken from one of Android's. */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private float speed;

    BDLocation(android.location.Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        radius = fix.getAccuracy();
        direction = fix.getBearing();
        speed = fix.getSpeed();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees, clockwise from north. */
    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }
}
