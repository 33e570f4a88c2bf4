/*
 * Mutable holder for two strings, device data and a device id, each null until its setter is
 * called and returned as stored.
 */
package com.norletix.libraries.logcatlive.logger;

public class DeviceInfo
{

    private String deviceData;

    private String deviceId;

    public DeviceInfo()
    {

    }

    public String getDeviceData()
    {
        return deviceData;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceData(String deviceData)
    {
        this.deviceData = deviceData;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

}
