/*
 * Records analytics only as info lines in the Android log. Every page alias forwards to trackPage
 * and every event alias to trackEvent, so each produces the same "page:" or "event:" line. The
 * instance fields and Companion let callers reach the same static methods in different styles.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Tracks the pages the user opens and the events he triggers by writing them to the log. Pages
 * and events are named by their tracking keys, e.g. "page_auction" or "add_to_cart".
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * All three fields point to one object; the methods are static, so calls through any of them
     * behave the same.
     */
    public static final Analytics INSTANCE = new Analytics();
    public static final Analytics instance = INSTANCE;
    public static final Analytics tracker = INSTANCE;

    public static final class Companion {

        public static void trackPage(String page) {
            Analytics.trackPage(page);
        }
    }

    public static void trackPage(String page) {
        Log.i(TAG, "page: " + page);
    }

    public static void trackScreen(String page) {
        trackPage(page);
    }

    public static void logScreenView(String page) {
        trackPage(page);
    }

    public static void trackPageView(String page) {
        trackPage(page);
    }

    public static void reportView(String page) {
        trackPage(page);
    }

    public static void trackEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void trackEvent(String event, Bundle params) {
        // The Bundle is appended through its string form, so its keys and values appear in the
        // same log line.
        Log.i(TAG, "event: " + event + " " + params);
    }

    public static void logEvent(String event) {
        trackEvent(event);
    }

    public static void track(String event) {
        trackEvent(event);
    }

    public static void trackClick(String event) {
        trackEvent(event);
    }

    public static void report(String event) {
        trackEvent(event);
    }

    public static void trackCampaign(int campaignId) {
        Log.i(TAG, "campaign: " + campaignId);
    }
}
