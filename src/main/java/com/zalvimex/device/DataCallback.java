package com.zalvimex.device;

/**
 *
 * Optional callback of ClientSecurityModule.execute, told once per endpoint that accepted the data.
 *
 */
public interface DataCallback {

    /**
     * @param data the JSON string of the device data that was sent
     * @param token the token the data was sent with
     */
    void onDataSent(String data, String token);
}
