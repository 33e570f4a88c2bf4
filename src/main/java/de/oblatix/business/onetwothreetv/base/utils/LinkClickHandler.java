/*
 * Wraps one activity and starts an ACTION_VIEW intent for each tapped URL. When no app can handle
 * the link, it logs a warning instead of throwing.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens a link tapped in a text (such as the terms and privacy PDFs) in the app that shows it.
 */
public class LinkClickHandler {

    private final FragmentActivity activity;

    public LinkClickHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public void onLinkClick(String url) {
        try {
            // Uri.parse does not check the text, so an unusable link only shows up here as
            // ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("LinkClickHandler", "No app to open " + url, e);
        }
    }
}
