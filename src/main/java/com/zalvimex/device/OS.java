/*
 * Mutable holder with one setter per field, no getters and no constructor arguments, so a partly
 * filled instance is possible. Any value not set stays null, or 0 for versionSdk and
 * completionTime. Almost everything is held as text, so the formatting of values such as uptime or
 * the proxy is decided by whoever calls the setters.
 */
package com.zalvimex.device;

import java.util.ArrayList;

/**
 *
 * Operating system data gathered by CollectorDeviceOS: the Build values, ringtone, locale, uptime,
 * time zone, proxy, installed apps, input methods and shared libraries.
 *
 */
class OS {

    private String versionIncremental;
    private String versionRelease;
    /**
     * The only numeric Build value; 0 means it was never set.
     */
    private int versionSdk;
    private String versionBase;
    private String securityPatch;
    private String board;
    private String bootLoader;
    private String brand;
    private String deviceName;
    private String display;
    private String fingerprint;
    private String hardware;
    private String id;
    private String manufacturer;
    private String model;
    private String product;
    private String tags;
    private String ringtoneURI;
    private String ringtoneName;
    private String locale;
    /**
     * Held as a string, so its unit and format are whatever the collector writes.
     */
    private String uptimeSinceBoot;
    private String timeZone;
    private String proxyUrl;
    /**
     * The three lists are stored by reference, so changes the collector makes after setting them
     * show up in the serialized data.
     */
    private ArrayList<DataDevicePackageInfo> installedApps;
    private ArrayList<String> inputMethods;
    private ArrayList<String> featureList;
    private long completionTime;

    void setVersionIncremental(String versionIncremental) {
        this.versionIncremental = versionIncremental;
    }

    void setVersionRelease(String versionRelease) {
        this.versionRelease = versionRelease;
    }

    /**
     * Takes the API level as an int, unlike the string release and incremental versions above.
     */
    void setVersionSdk(int versionSdk) {
        this.versionSdk = versionSdk;
    }

    void setVersionBase(String versionBase) {
        this.versionBase = versionBase;
    }

    void setSecurityPatch(String securityPatch) {
        this.securityPatch = securityPatch;
    }

    void setBoard(String board) {
        this.board = board;
    }

    void setBootLoader(String bootLoader) {
        this.bootLoader = bootLoader;
    }

    void setBrand(String brand) {
        this.brand = brand;
    }

    void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    void setDisplay(String display) {
        this.display = display;
    }

    void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    void setHardware(String hardware) {
        this.hardware = hardware;
    }

    void setId(String id) {
        this.id = id;
    }

    void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    void setModel(String model) {
        this.model = model;
    }

    void setProduct(String product) {
        this.product = product;
    }

    void setTags(String tags) {
        this.tags = tags;
    }

    void setRingtoneURI(String ringtoneURI) {
        this.ringtoneURI = ringtoneURI;
    }

    void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    void setLocale(String locale) {
        this.locale = locale;
    }

    void setUptimeSinceBoot(String uptimeSinceBoot) {
        this.uptimeSinceBoot = uptimeSinceBoot;
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    /**
     * Keeps the given list itself; a null list is accepted and stays null.
     */
    void setInstalledApps(ArrayList<DataDevicePackageInfo> installedApps) {
        this.installedApps = installedApps;
    }

    void setInputMethods(ArrayList<String> inputMethods) {
        this.inputMethods = inputMethods;
    }

    void setFeatureList(ArrayList<String> featureList) {
        this.featureList = featureList;
    }

    /**
     * Stays 0 unless the collector sets it once all other values are filled.
     */
    void setCompletionTime(long completionTime) {
        this.completionTime = completionTime;
    }
}
