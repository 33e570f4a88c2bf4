/*
 * Built in one step by the eleven-argument constructor; only the timing is set later. Apart from
 * the feature list, all values are kept as preformatted strings rather than numbers.
 */
package com.zalvimex.device;

import java.util.ArrayList;

/**
 *
 * Hardware data gathered by CollectorDeviceHardware: memory, screen, CPU frequencies, system
 * properties and the system's available features.
 *
 */
class Hardware {

    /** Available memory in MB. */
    private String totalMemoryUsage;
    private String screenWidth;
    private String screenHeight;
    private String scaledDensity;
    private String refreshRate;
    private String densityDpi;
    private String netHostname;
    private String encryptionState;
    private String cpuMaxFreq;
    private String cpuMinFreq;
    private ArrayList<String> availableFeatures;
    private long completionTime;

    Hardware() {
    }

    /**
     * Arguments follow the field order. All but the last are strings, so a swapped pair compiles
     * without error.
     */
    Hardware(String totalMemoryUsage,
             String screenWidth,
             String screenHeight,
             String scaledDensity,
             String refreshRate,
             String densityDpi,
             String netHostname,
             String encryptionState,
             String cpuMaxFreq,
             String cpuMinFreq,
             ArrayList<String> availableFeatures) {
        this.totalMemoryUsage = totalMemoryUsage;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.scaledDensity = scaledDensity;
        this.refreshRate = refreshRate;
        this.densityDpi = densityDpi;
        this.netHostname = netHostname;
        this.encryptionState = encryptionState;
        this.cpuMaxFreq = cpuMaxFreq;
        this.cpuMinFreq = cpuMinFreq;
        // Keeps the list reference as passed, not a copy.
        this.availableFeatures = availableFeatures;
    }

    /**
     * The only value that can change after construction; it stays 0 if never set.
     */
    void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }
}
