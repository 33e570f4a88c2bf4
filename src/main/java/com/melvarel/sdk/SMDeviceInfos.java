package com.melvarel.sdk;

/**
 * Infos about the device user that the host app gives to the push web service.
 */
public class SMDeviceInfos {
    /**
     * Id of the user in the host app's own systems
     */
    public String ExternalId;
}
