package com.zalvimex.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

class CollectorDeviceHardware {

    static Hardware collect(Context context) {

        long startTime = System.currentTimeMillis();

        String[] screenMetrics = getScreenMetrics(context);
        String[] freqMHz = getCPUFreqsMHz();

        Hardware dataDeviceHardware = new Hardware(
                getTotalMemoryUsage(context),
                screenMetrics[0],
                screenMetrics[1],
                screenMetrics[2],
                screenMetrics[3],
                screenMetrics[4],
                getNetHostname(),
                getEncryptionState(),
                freqMHz[0],
                freqMHz[1],
                getAvailableFeatures(context));

        long completionTime = System.currentTimeMillis() - startTime;
        dataDeviceHardware.setCompletionTime(completionTime);

        return dataDeviceHardware;
    }

    private static ArrayList<String> getAvailableFeatures(Context context) {
        ArrayList<String> availableFeatures = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] fi = packageManager.getSystemAvailableFeatures();
        for (FeatureInfo f : fi) {
            if (f.name != null && !f.name.isEmpty()) {
                availableFeatures.add(f.name);
            }
        }
        return availableFeatures;
    }

    private static String[] getCPUFreqsMHz() {
        String[] freqs = new String[2];
        freqs[0] = Util.getCatOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        freqs[1] = Util.getCatOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        return freqs;
    }

    private static String getEncryptionState() {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get", String.class);
            return (String) getMethod.invoke(SystemProperties,
                    "ro.crypto.state");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getNetHostname() {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get", String.class);
            return (String) getMethod.invoke(SystemProperties,
                    "net.hostname");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String[] getScreenMetrics(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        String[] resolution = new String[5];

        wm.getDefaultDisplay().getMetrics(metrics);

        resolution[0] = String.valueOf(metrics.widthPixels);
        resolution[1] = String.valueOf(metrics.heightPixels);
        resolution[2] = String.valueOf(metrics.scaledDensity);
        resolution[3] = String.valueOf(wm.getDefaultDisplay().getRefreshRate());
        resolution[4] = String.valueOf(metrics.densityDpi); //"Pixel density in dpi"

        return resolution;

    }

    private static String getTotalMemoryUsage(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(mi);

        return String.valueOf(mi.availMem / 1048576L);
    }
}
