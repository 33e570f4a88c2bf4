/*
 * A foreground push receiver tied to one activity: it matches push broadcasts for the app and
 * displays them through SMManager with that activity. It aborts ordered broadcasts so that
 * receivers of lower priority skip them.
 */
package com.melvarel.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registered by an activity while it is started (SMBaseActivity, the app's TVActivity): a push
 * broadcast to the app is taken ahead of the background receivers and handed to the SDK with
 * that activity.
 */
public class SMForegroundGcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used for the package name in the filter and as the display target.
     */
    final Activity activity;

    public SMForegroundGcmBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Push broadcasts addressed to the app's package, at a priority above the manifest receivers.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        filter.addCategory(activity.getPackageName());
        // Priority 1 places this receiver ahead of receivers at the default priority 0 in an
        // ordered broadcast.
        filter.setPriority(1);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SMLog.i("SM_SDK", "Push received while an activity is in the foreground");
        SMManager.getInstance().displayNotification(activity, intent);
        // The push is handled here, so the background receivers don't show it again.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
