package com.zalvimex.device;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class DataDevice {

    private final String location;
    private final String sdkVersion;
    private Hardware dataDeviceHardware;
    private Unique dataDeviceUnique;
    private OS dataDeviceOS;
    private Modified dataDeviceModified;
    private Directories dataDeviceDirectories;
    private Battery dataDeviceBattery;
    private Geo dataDeviceGeo;

    DataDevice(String location,
               String sdkVersion,
               Hardware dataDeviceHardware,
               Unique dataDeviceUnique,
               OS dataDeviceOS,
               Modified dataDeviceModified,
               Directories dataDeviceDirectories,
               Battery dataDeviceBattery,
               Geo dataDeviceGeo) {

        this.dataDeviceHardware = dataDeviceHardware;
        this.dataDeviceUnique = dataDeviceUnique;
        this.dataDeviceOS = dataDeviceOS;
        this.dataDeviceModified = dataDeviceModified;
        this.dataDeviceDirectories = dataDeviceDirectories;
        this.dataDeviceBattery = dataDeviceBattery;
        this.dataDeviceGeo = dataDeviceGeo;
        this.location = location;
        this.sdkVersion = sdkVersion;
    }

    public Battery getDataDeviceBattery() {
        return dataDeviceBattery;
    }

    public Directories getDataDeviceDirectories() {
        return dataDeviceDirectories;
    }

    public Geo getDataDeviceGeo() {
        return dataDeviceGeo;
    }

    public Hardware getDataDeviceHardware() {
        return dataDeviceHardware;
    }

    public Modified getDataDeviceModified() {
        return dataDeviceModified;
    }

    public OS getDataDeviceOS() {
        return dataDeviceOS;
    }

    public Unique getDataDeviceUnique() {
        return dataDeviceUnique;
    }

    public void setDataDeviceBattery(Battery dataDeviceBattery) {
        this.dataDeviceBattery = dataDeviceBattery;
    }

    public void setDataDeviceGeo(Geo dataDeviceGeo) {
        this.dataDeviceGeo = dataDeviceGeo;
    }

    public void setDataDeviceHardware(Hardware dataDeviceHardware) {
        this.dataDeviceHardware = dataDeviceHardware;
    }

    public void setDataDeviceUnique(Unique dataDeviceUnique) {
        this.dataDeviceUnique = dataDeviceUnique;
    }

    public void setDataDeviceOS(OS dataDeviceOS) {
        this.dataDeviceOS = dataDeviceOS;
    }

    public void setDataDeviceDirectories(Directories dataDeviceDirectories) {
        this.dataDeviceDirectories = dataDeviceDirectories;
    }

    public void setDataDeviceModified(Modified dataDeviceModified) {
        this.dataDeviceModified = dataDeviceModified;
    }

    public String getLocation() {
        return location;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String toString() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(DataDevice.class, new GsonSerializer());

        Gson gson = builder.create();
        return gson.toJson(this);

    }
}
