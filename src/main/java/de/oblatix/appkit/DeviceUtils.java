/*
 * Answers layout questions from the current Configuration, read through configuration(), which
 * uses the context passed in or else the one stored by initialize. Most checks compare
 * smallestScreenWidthDp with a threshold, and isLandscape and isWideScreen use orientation and the
 * current width and height. Several public methods only forward to another one: isHandset to
 * isPhone, hasLargeScreen to isLargeTablet, and isLargeScreen and prefersLargeImages to isTablet.
 * Changing one threshold therefore moves every method that forwards to it. Calls with a null
 * context need initialize to have run first.
 */
package de.oblatix.appkit;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Answers what kind of device and screen the app runs on, from the current configuration of the
 * given context: a tablet has at least 600dp on its shorter side, a large tablet at least 720dp.
 * The context set with initialize stands in when a caller has none (e.g. a detached fragment).
 */
public class DeviceUtils {

    /**
     * Distribution channels the shop counts orders and promotions by.
     */
    public static final int DISTRIBUTION_CHANNEL_PHONE = 3;
    /**
     * Returned by getDistributionChannel: 4 for devices of 600dp or more on the shorter side, 3
     * for all others.
     */
    public static final int DISTRIBUTION_CHANNEL_TABLET = 4;

    /**
     * Holds the application context, not the context passed in, so this static field keeps no
     * activity alive; it stays null until initialize runs.
     */
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    private static Configuration configuration(Context context) {
        // With a null context and initialize never called, this dereferences null and throws
        // NullPointerException.
        return (context != null ? context : applicationContext).getResources().getConfiguration();
    }

    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change when the device rotates, so a device that counts
        // as a tablet counts as one in both portrait and landscape.
        return configuration(context).smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isHandset(Context context) {
        return isPhone(context);
    }

    public static boolean isLargeTablet(Context context) {
        return configuration(context).smallestScreenWidthDp >= 720;
    }

    public static boolean hasLargeScreen(Context context) {
        return isLargeTablet(context);
    }

    /**
     * Same rule as the app's isLargeScreen resource: from 600dp on the shorter side.
     */
    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    public static boolean isLandscape(Context context) {
        // Reads the orientation of the given context's current configuration, so the answer
        // changes after a rotation while the tablet checks stay the same.
        return configuration(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTabletLandscape(Context context) {
        return isTablet(context) && isLandscape(context);
    }

    /**
     * True when the longer side is at least 1.7 times the shorter one (16:9 and wider, not 16:10).
     */
    public static boolean isWideScreen(Context context) {
        Configuration configuration = configuration(context);
        int longSide = Math.max(configuration.screenWidthDp, configuration.screenHeightDp);
        int shortSide = Math.min(configuration.screenWidthDp, configuration.screenHeightDp);
        // Example: 640x360dp gives 640 >= 612, true, while 1280x800dp gives 1280 < 1360, false.
        // While the sizes are undefined (0) the shortSide check returns false instead of comparing
        // against 0.
        return shortSide > 0 && longSide >= shortSide * 1.7f;
    }

    public static boolean prefersLargeImages(Context context) {
        return isTablet(context);
    }

    /**
     * Small phones (under 360dp on the shorter side) get the shorter alternative texts.
     */
    public static boolean isAlternativeDevice(Context context) {
        // Also uses the smallest width, so a phone 320dp wide counts as small in both
        // orientations.
        return configuration(context).smallestScreenWidthDp < 360;
    }

    public static int getDistributionChannel(Context context) {
        return isTablet(context) ? DISTRIBUTION_CHANNEL_TABLET : DISTRIBUTION_CHANNEL_PHONE;
    }
}
