/*
 * Single-method hook mapping an activity and a URL to a navigation option.
 */
package com.melvarel.sdk;

import android.app.Activity;

/**
 * Lets the host app decide about each link opened in the SDK's web view.
 */
public interface SMWebViewNavigationOverride {
    SMWebViewNavigationOption shouldHandleURL(Activity activity, String url);
}
