package com.huawei.agconnect;

import android.content.Context;

/**
 * Stand-in for Huawei AppGallery Connect's options builder (not served by any registry this build
 * uses). There is no agconnect-services.json here, so every option reads as null.
 */
public class AGConnectOptionsBuilder {
    public AGConnectOptions build(Context context) {
        return path -> null;
    }
}
