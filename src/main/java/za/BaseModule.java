/*
 * Thin wrapper over the default shared preferences. The constructor makes the newest instance the
 * static one, and each read or write gets the preferences again through the application instance.
 */
package za;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences. The application creates the one
 * instance when it starts.
 */
public class BaseModule {

    private static BaseModule instance;

    public BaseModule() {
        instance = this;
    }

    public static BaseModule getPreferences() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, so getBoolean sees the value at once even before
        // it is stored.
        preferences().edit().putBoolean(key, value).apply();
    }

    private SharedPreferences preferences() {
        // Needs BaseApplication to have been constructed, because it supplies the context.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get());
    }
}
