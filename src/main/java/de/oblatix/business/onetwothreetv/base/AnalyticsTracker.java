/*
 * Writes one info log line per intent: the label, the action, the short class name of the target
 * component, the data string, and each extra as key=value. The single method is reached through
 * the static Companion instance, as AnalyticsTracker.Companion.logIntent. A null intent still
 * produces a line, so every call leaves a trace in the log.
 */
package de.oblatix.business.onetwothreetv.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs the intents the app is started with and hands on (action, target, data and extras), so the
 * way a push message or a link opened the app can be followed in the log.
 */
public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    /**
     * The only instance, since both constructors are private; callers reach logIntent through it.
     */
    public static final Companion Companion = new Companion();

    private AnalyticsTracker() {
    }

    public static final class Companion {

        private Companion() {
        }

        public void logIntent(Intent intent, String label) {
            if (intent == null) {
                Log.i(TAG, label + ": no intent");
                return;
            }
            // A missing component prints as null instead of failing.
            StringBuilder text = new StringBuilder(label).append(": action=").append(intent.getAction())
                    .append(" component=").append(intent.getComponent() != null ? intent.getComponent().getShortClassName() : null)
                    .append(" data=").append(intent.getDataString());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Extras appear in the bundle's key order, and a null value prints as null.
                    // Example: label "start" with extra id=5 ends the line with " id=5".
                    text.append(' ').append(key).append('=').append(extras.get(key));
                }
            }
            Log.i(TAG, text.toString());
        }
    }
}
