package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * A stand-in for Firebase Crashlytics (not served by Maven Central): instead of sending crash
 * reports it writes the log lines and recorded exceptions to the Android log.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        // No FirebaseApp is needed here; the library's getInstance throws IllegalStateException
        // when the default FirebaseApp was never initialized.
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Recorded exception", throwable);
    }
}
