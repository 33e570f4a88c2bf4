package com.zalvimex.device;

/**
 *
 * One installed package as listed by CollectorDeviceOS.
 *
 */
class DataDevicePackageInfo {

    private String name;
    private String version;
    private long lastModified;
    private String[] requestedPermissions;

    void setName(String name) {
        this.name = name;
    }

    void setVersion(String version) {
        this.version = version;
    }

    void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    void setRequestedPermissions(String[] requestedPermissions) {
        this.requestedPermissions = requestedPermissions;
    }
}
