package com.huawei.agconnect;

/**
 * Stand-in for Huawei AppGallery Connect's options (not served): values by their path in
 * agconnect-services.json.
 */
public interface AGConnectOptions {
    String getString(String path);
}
