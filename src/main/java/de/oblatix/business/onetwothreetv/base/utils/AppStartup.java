/*
 * Stores one boolean under push_allowed in the default shared preferences and keeps the push SDK
 * in step with it. Every write through setPushAllowed also enables or disables notifications on
 * SMManager. init reads the stored value and writes it back, which sends the current choice to the
 * SDK again each time it runs. isPushPermitted and setPushEnabled only forward to isPushAllowed
 * and setPushAllowed.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melvarel.sdk.SMManager;

import za.BaseApplication;

/**
 * The customer's choice whether the app may send push messages, kept in the app's preferences and
 * passed on to the push SDK. Push is allowed until the customer switches it off; init applies the
 * choice when the app is set up, reset forgets it when the customer logs out.
 */
public final class AppStartup {

    private static final String KEY_PUSH_ALLOWED = "push_allowed";

    public static final AppStartup INSTANCE = new AppStartup();
    public static final Companion Companion = new Companion();

    private AppStartup() {
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void init() {
        Context context = BaseApplication.get();
        // Writing back the value just read leaves the preference as it was but forces the SDK
        // call. With nothing stored, the default true enables notifications.
        Companion.setPushAllowed(context, Companion.isPushAllowed(context));
    }

    public void reset() {
        // Only the preference is removed; SMManager is not called here. The next read falls back
        // to true.
        preferences(BaseApplication.get()).edit().remove(KEY_PUSH_ALLOWED).apply();
    }

    public static final class Companion {

        private Companion() {
        }

        public boolean isPushAllowed(Context context) {
            return preferences(context).getBoolean(KEY_PUSH_ALLOWED, true);
        }

        public boolean isPushPermitted(Context context) {
            return isPushAllowed(context);
        }

        public void setPushAllowed(Context context, boolean allowed) {
            // The value is saved before the SDK is told, so isPushAllowed already reflects the new
            // choice while the SDK call runs.
            preferences(context).edit().putBoolean(KEY_PUSH_ALLOWED, allowed).apply();
            if (allowed) {
                SMManager.getInstance().enableNotifications();
            } else {
                SMManager.getInstance().disableNotifications();
            }
        }

        public void setPushEnabled(Context context, boolean enabled) {
            setPushAllowed(context, enabled);
        }
    }
}
