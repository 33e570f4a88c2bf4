package com.huawei.hms.aaid;

import android.content.Context;

/**
 * Stand-in for Huawei Push Kit's token source (not served): without HMS Core there is no token,
 * so asking for one fails as it does on such a device.
 */
public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        // Plain Exception here; HMS's getToken throws its ApiException.
        throw new Exception("Huawei Mobile Services are not available on this device");
    }
}
