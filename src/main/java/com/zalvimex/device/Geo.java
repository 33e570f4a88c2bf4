/*
 * The constructor sets every value at once, and the longitude is the only value that can be read
 * back. The timing is the only value set afterwards.
 */
package com.zalvimex.device;

/**
 *
 * Last known network location, as read by CollectorDeviceGeo. The empty instance has a longitude of
 * 0, which ApiHandler takes as "no location".
 *
 */
class Geo {

    private double altitude;
    private double longitude;
    private double latitude;
    private float bearing;
    private String provider;
    private float speed;
    private long completionTime;

    Geo() {
    }

    Geo(double altitude, double longitude, double latitude, float bearing, String provider, float speed) {
        this.altitude = altitude;
        this.longitude = longitude;
        this.latitude = latitude;
        this.bearing = bearing;
        this.provider = provider;
        this.speed = speed;
    }

    /**
     * Returns 0.0 on the empty instance, because the no-argument constructor sets nothing.
     */
    public double getLongitude() {
        return longitude;
    }

    void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }
}
