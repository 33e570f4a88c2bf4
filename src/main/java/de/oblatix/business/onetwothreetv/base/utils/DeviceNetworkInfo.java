/*
 * Looks up the active network through the ConnectivityManager and sorts it into WLAN, mobile or
 * neither. It then sends at most one analytics event for that kind. logNetworkEvent and
 * logNetworkInfo are plain aliases of trackNetworkType. Each type check queries the system again,
 * so the check for Wi-Fi and the check for mobile can see different states.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import analytics.Analytics;

/**
 * Tells which kind of network the device is connected through and tracks it with an action: the
 * first event name is tracked on WLAN, the second on the mobile (radio) network, none without a
 * connection. The one object is reachable under the names the callers use.
 */
public final class DeviceNetworkInfo {

    public static final DeviceNetworkInfo INSTANCE = new DeviceNetworkInfo();
    public static final DeviceNetworkInfo instance = INSTANCE;
    public static final DeviceNetworkInfo logger = INSTANCE;

    private DeviceNetworkInfo() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected, for example while still connecting, is
        // treated the same as no network.
        return networkInfo != null && networkInfo.isConnected() ? networkInfo : null;
    }

    public boolean isMobileNetwork(Context context) {
        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private boolean isWifiNetwork(Context context) {
        NetworkInfo networkInfo = activeNetwork(context);
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void trackNetworkType(Context context, String wlanEvent, String radioEvent) {
        // Wi-Fi is checked first. Any other connected type, such as Ethernet, tracks nothing, just
        // like having no connection.
        if (isWifiNetwork(context)) {
            Analytics.trackEvent(wlanEvent);
        } else if (isMobileNetwork(context)) {
            Analytics.trackEvent(radioEvent);
        }
    }

    public void logNetworkEvent(Context context, String wlanEvent, String radioEvent) {
        trackNetworkType(context, wlanEvent, radioEvent);
    }

    public void logNetworkInfo(Context context, String wlanEvent, String radioEvent) {
        trackNetworkType(context, wlanEvent, radioEvent);
    }
}
