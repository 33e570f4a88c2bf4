/*
 * Passes the context's own configuration and display metrics back to updateConfiguration, so
 * resources looked up afterwards are resolved against them.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Refreshes a context's resources with its current configuration, so texts loaded afterwards
 * follow the device's current language and screen.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    public static void refresh(Context context) {
        Resources resources = context.getResources();
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
    }
}
