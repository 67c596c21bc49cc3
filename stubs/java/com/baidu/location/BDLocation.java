/* Stand-in for the Baidu Location SDK, which no registry serves: lets the app's code run; locates nothing. */
package com.baidu.location;

/** One location fix. This stand-in never produces one, so all values stay zero. */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private float speed;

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
