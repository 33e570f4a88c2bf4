/*
 * Every action builds an implicit intent and goes through open. When no app can handle the intent,
 * open shows a toast instead of throwing. Phone numbers and page addresses come from string
 * resources, while the rating link is built from the app's own package name. The hotline and
 * messenger actions sit on the companion object, and the web actions sit on INSTANCE.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import res.StringIds;

/**
 * Opens the customer service contacts: the hotlines in Germany and Austria, WhatsApp, and the FAQ,
 * rating and support pages.
 */
public final class PhoneCallHelper {

    public static final PhoneCallHelper INSTANCE = new PhoneCallHelper();

    public static final PhoneCallHelperCompanion companion = new PhoneCallHelperCompanion();

    private PhoneCallHelper() {
    }

    public void openFaq(Context context) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(StringIds.faq_url))));
    }

    public void openRating(Context context) {
        // The market: scheme opens the store listing for this app's package. Without a store app
        // the toast is shown.
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public void openSupport(Context context) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(StringIds.support_url))));
    }

    /**
     * The dialer is opened with the number filled in; the call itself is left to the user.
     */
    private static void dial(Context context, String number) {
        // ACTION_DIAL needs no call permission, unlike ACTION_CALL.
        open(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private static void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The toast uses the context passed in, so that context must still be valid here.
            Toast.makeText(context, StringIds.no_app_for_action, Toast.LENGTH_LONG).show();
        }
    }

    public static final class PhoneCallHelperCompanion {

        private PhoneCallHelperCompanion() {
        }

        public void callAustria(Context context) {
            dial(context, context.getString(StringIds.phone_number_at));
        }

        public void callGermany(Context context) {
            dial(context, context.getString(StringIds.phone_number_de));
        }

        public void openWhatsApp(Context context) {
            // The number from resources is appended after the fixed prefix exactly as stored, with
            // no formatting.
            open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + context.getString(StringIds.whatsapp_number))));
        }
    }
}
