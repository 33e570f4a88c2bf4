/*
 * Walks down the chain of base contexts until an Activity turns up or the chain leaves the
 * ContextWrapper types. find, Companion.findActivity and ActivityLookup.getActivity all return
 * exactly what findActivity returns.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a Context, unwrapping ContextWrappers (e.g. a themed context of a
 * view); null when there is none, e.g. for the application context. The one lookup is reachable
 * under the names the callers use.
 */
public final class ContextUtils {

    public static final ContextUtils INSTANCE = new ContextUtils();
    public static final ContextUtils activityLookup = INSTANCE;

    private ContextUtils() {
    }

    public static Activity findActivity(Context context) {
        // The loop stops when the context is not a wrapper, and also for null, since instanceof is
        // false for null. In both cases the result is null.
        while (context instanceof ContextWrapper) {
            // An Activity is itself a ContextWrapper, so it has to be checked inside the loop
            // before unwrapping goes past it.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity find(Context context) {
        return findActivity(context);
    }

    public static final class Companion {

        private Companion() {
        }

        public static Activity findActivity(Context context) {
            return ContextUtils.findActivity(context);
        }
    }

    public static final class ActivityLookup {

        private ActivityLookup() {
        }

        public static Activity getActivity(Context context) {
            return ContextUtils.findActivity(context);
        }
    }
}
