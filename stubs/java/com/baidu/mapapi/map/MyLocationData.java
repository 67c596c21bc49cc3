/* Stand-in for the Baidu Map SDK, which no registry serves: lets the app's code run; draws no map. */
package com.baidu.mapapi.map;

/** The user's position as shown by the my-location layer. */
public class MyLocationData {

    /** Collects the values of a {@link MyLocationData}. */
    public static class Builder {

        private float accuracy;
        private float direction;
        private double latitude;
        private double longitude;
        private float speed;

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }

    private final float accuracy;
    private final float direction;
    private final double latitude;
    private final double longitude;
    private final float speed;

    private MyLocationData(Builder builder) {
        accuracy = builder.accuracy;
        direction = builder.direction;
        latitude = builder.latitude;
        longitude = builder.longitude;
        speed = builder.speed;
    }
}
