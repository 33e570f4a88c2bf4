/*
 * Builds one Modified record in a single synchronous pass over file checks, Build constants and
 * global settings, and times the whole pass. The su scan feeds both the path list and the rooted
 * flag, so the two always agree; the other checks are independent reads.
 */
package com.zalvimex.device;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * The collector creates the modified-device data: su binaries, test-keys build, emulator build
 * values and the debugging settings.
 *
 */
class CollectorDeviceModified {

    /**
     * Scanned in this order, and the found list keeps the order. Only existence is tested, not
     * whether the file can run.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/system/app/Superuser.apk"};

    /**
     *
     * retrieves all modified-device data sources and returns the collected data.
     *
     * @param activity full activity or service
     * @return collected modified-device data
     */
    static Modified collect(Activity activity) {
        long startTime = System.currentTimeMillis();

        Modified dataDeviceModified = new Modified();

        ArrayList<String> suPaths = getSuPaths();
        dataDeviceModified.setSuPaths(suPaths);
        // Rooted means at least one listed path exists. Example: if only /sbin/su is present,
        // rooted is true and the list has one entry.
        dataDeviceModified.setRooted(!suPaths.isEmpty());
        // Null tags give false rather than throwing.
        dataDeviceModified.setTestKeys(Build.TAGS != null && Build.TAGS.contains("test-keys"));
        dataDeviceModified.setEmulator(isEmulator());
        // A missing setting reads as the default 0 and so counts as disabled; the same holds for
        // the development setting below.
        dataDeviceModified.setAdbEnabled(
                Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1);
        dataDeviceModified.setDevelopmentSettingsEnabled(
                Settings.Global.getInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1);
        dataDeviceModified.setDebuggerConnected(Debug.isDebuggerConnected());

        // Wall-clock milliseconds, so a clock change during collection skews the value.
        long completionTime = System.currentTimeMillis() - startTime;
        dataDeviceModified.setCompletionTime(completionTime);

        return dataDeviceModified;
    }

    private static ArrayList<String> getSuPaths() {
        ArrayList<String> found = new ArrayList<>();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                found.add(path);
            }
        }
        return found;
    }

    private static boolean isEmulator() {
        // One match is enough. Example: a fingerprint starting with "generic" marks an emulator
        // whatever the model says.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
