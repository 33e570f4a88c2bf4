/*
 * The constructor sets all battery values at once and there are no getters. Only the completion
 * time can change later; with the no-argument constructor every number stays 0 and technology
 * stays null.
 */
package com.zalvimex.device;

/**
 *
 * Battery state read from the sticky ACTION_BATTERY_CHANGED broadcast by CollectorDeviceBattery.
 * The empty instance stands for "no battery data" (timeout or failure).
 *
 */
class Battery {

    private int health;
    private int level;
    private int plugged;
    private boolean present;
    private int scale;
    private int status;
    private String technology;
    private int temperature;
    private int voltage;
    private long completionTime;

    Battery() {
    }

    Battery(int health, int level, int plugged, boolean present, int scale, int status, String technology, int temperature, int voltage) {
        this.health = health;
        this.level = level;
        this.plugged = plugged;
        this.present = present;
        this.scale = scale;
        this.status = status;
        this.technology = technology;
        this.temperature = temperature;
        this.voltage = voltage;
    }

    /**
     * Set apart from the constructor values, so the empty instance can carry a timing too; if
     * never called it stays 0.
     */
    void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }
}
