/*
 * Reads service keys, URLs and flags from the application's resources on every call, so nothing is
 * cached. The constructor stores itself in a static field, and getInstance returns the most
 * recently created instance, or null before the first one.
 */
package bb;

import android.content.res.Resources;

import de.oblatix.business.onetwothreetv.base.R;

import za.BaseApplication;

/**
 * Configuration of the services the app talks to (Ably, PayPal, the API login), read from the
 * app's resources. The application creates the one instance when it starts.
 */
public class AblyConfigProvider {

    private static AblyConfigProvider instance;

    public AblyConfigProvider() {
        instance = this;
    }

    public static AblyConfigProvider getInstance() {
        return instance;
    }

    public String getApiKey() {
        return resources().getString(R.string.ably_key);
    }

    public String getAblyKey() {
        // Returns the same value as getApiKey.
        return getApiKey();
    }

    public String getCheckoutUrl() {
        return resources().getString(R.string.paypal_checkout_url);
    }

    public String getSuccessUrl() {
        return resources().getString(R.string.paypal_success_url);
    }

    public String getCancelUrl() {
        return resources().getString(R.string.paypal_cancel_url);
    }

    public String getPaypalBaseUrl() {
        return resources().getString(R.string.paypal_base_url);
    }

    public String getPaypalUser() {
        return resources().getString(R.string.paypal_user);
    }

    public String getPaypalPassword() {
        return resources().getString(R.string.paypal_password);
    }

    public String getPaypalSignature() {
        return resources().getString(R.string.paypal_signature);
    }

    public String getAuthSalt() {
        return resources().getString(R.string.auth_salt);
    }

    public boolean isTestEnvironment() {
        return resources().getBoolean(R.bool.test_environment);
    }

    public boolean isWidEnabled() {
        return resources().getBoolean(R.bool.wid_enabled);
    }

    private Resources resources() {
        // Resources come from the application rather than a screen, so the getters need no Context
        // argument.
        return BaseApplication.get().getResources();
    }
}
