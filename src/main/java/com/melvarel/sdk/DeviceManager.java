package com.melvarel.sdk;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

/**
 * Facts about the device and the host app that the SDK reports or decides on.
 */
class DeviceManager {

    int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    boolean areNotificationsEnabled(Application application) {
        return NotificationManagerCompat.from(application).areNotificationsEnabled();
    }

    /**
     * The version name of the host app, "" when it cannot be read.
     */
    String getAppVersion(Application application) {
        try {
            String versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Could not read the version of the app", e);
            return "";
        }
    }

    String getCountry(Application application) {
        return currentLocale(application).getCountry();
    }

    String getLanguage(Application application) {
        return currentLocale(application).getLanguage();
    }

    /**
     * Throws ClassNotFoundException when the class is not there.
     */
    boolean hasClass(String className) throws ClassNotFoundException {
        Class.forName(className);
        return true;
    }

    boolean isTablet(Application application) {
        int size = application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private Locale currentLocale(Application application) {
        return application.getResources().getConfiguration().getLocales().get(0);
    }
}
