/*
 * The six-argument constructor takes the identifiers in field order, and the empty constructor
 * leaves every one of them null. Only completionTime can change later.
 */
package com.zalvimex.device;

/**
 *
 * Identifiers of the device, each SHA-256 hashed by CollectorDeviceUnique (the advertising id is
 * never read and stays null).
 *
 */
class Unique {

    private String macAddress;
    private String androidId;
    private String uniqueId;
    private String recoveryId;
    private String advertisingId;
    private String imeiChecksum;
    private long completionTime;

    Unique() {
    }

    /**
     * All parameters are strings, so two swapped identifiers compile without error; the order must
     * match the field order.
     */
    Unique(String macAddress, String androidId, String uniqueId, String recoveryId, String advertisingId, String imeiChecksum) {
        this.macAddress = macAddress;
        this.androidId = androidId;
        this.uniqueId = uniqueId;
        this.recoveryId = recoveryId;
        this.advertisingId = advertisingId;
        this.imeiChecksum = imeiChecksum;
    }

    void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }
}
