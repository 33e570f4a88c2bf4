/*
 * One setter per field and no getters. The empty instance has false flags, a zero timing and an
 * empty su list rather than a null one.
 */
package com.zalvimex.device;

import java.util.ArrayList;

/**
 *
 * Signs that the device was modified (rooted, test-keys build, emulator) or is open to debugging,
 * gathered by CollectorDeviceModified. The empty instance stands for "not collected".
 *
 */
class Modified {

    private boolean rooted;
    /**
     * Starts empty so an uncollected record still has a list; setSuPaths replaces the reference,
     * and a null argument would make it null.
     */
    private ArrayList<String> suPaths = new ArrayList<>();
    private boolean testKeys;
    private boolean emulator;
    private boolean adbEnabled;
    private boolean developmentSettingsEnabled;
    private boolean debuggerConnected;
    private long completionTime;

    /**
     * Separate from suPaths; the collector sets it from whether that list is non-empty.
     */
    void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    void setSuPaths(ArrayList<String> suPaths) {
        this.suPaths = suPaths;
    }

    void setTestKeys(boolean testKeys) {
        this.testKeys = testKeys;
    }

    void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    void setAdbEnabled(boolean adbEnabled) {
        this.adbEnabled = adbEnabled;
    }

    void setDevelopmentSettingsEnabled(boolean developmentSettingsEnabled) {
        this.developmentSettingsEnabled = developmentSettingsEnabled;
    }

    void setDebuggerConnected(boolean debuggerConnected) {
        this.debuggerConnected = debuggerConnected;
    }

    void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }
}
