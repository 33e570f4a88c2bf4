/*
 * Writes a customer id into the app's default SharedPreferences under a public key, so that
 * readers elsewhere can use the same key.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

/**
 * Keeps the id of the customer registered on this device in the default preferences.
 */
public class CustomerSession {

    public static final String KEY_CUSTOMER_ID = "customer_id";

    public static void saveCustomerId(Fragment fragment, int customerId) {
        Context context = fragment.getContext();
        // A fragment that is not attached has no context. In that case nothing is saved and the
        // caller is not told.
        if (context == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        preferences.edit().putInt(KEY_CUSTOMER_ID, customerId).apply();
    }
}
