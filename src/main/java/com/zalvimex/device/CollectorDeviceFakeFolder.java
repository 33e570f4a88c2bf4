/*
 * Only delegates to CollectorDeviceOS, so this section comes from the same code the OS collector
 * exposes, with no timing or extra processing.
 */
package com.zalvimex.device;

/**
 *
 * The collector creates the directory data: the standard public directory names and the external
 * storage path, as CollectorDeviceOS reads them.
 *
 */
class CollectorDeviceFakeFolder {

    /**
     *
     * @return collected directory data
     */
    static Directories collect() {
        return CollectorDeviceOS.collectDeviceDirectoryInformation();
    }
}
