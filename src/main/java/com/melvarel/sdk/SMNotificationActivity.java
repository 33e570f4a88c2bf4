/*
 * A pass-through activity that forwards a tapped notification's extras to the app's main or
 * launcher activity and finishes right away.
 */
package com.melvarel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tapped notification while the app has named no activity of its own
 * (SMManager.NOTIFICATION_ACTIVITY): it hands the notification on to SMManager.MAIN_ACTIVITY, or
 * else to the app's launcher activity, which shows the message through checkAndDisplayMessage,
 * and closes.
 */
public class SMNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mainIntent = createMainIntent();
        if (mainIntent != null) {
            // Copies all extras of the notification intent, so the target reads the same push
            // data.
            mainIntent.putExtras(getIntent());
            // An activity of the app already on top gets the notification through onNewIntent.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
        } else {
            SMLog.d("SM_SDK", "No activity to open the notification with");
        }
        // Finishes in every case, even with no target, so this activity is never left open.
        finish();
    }

    Intent createMainIntent() {
        if (SMManager.MAIN_ACTIVITY != null) {
            return new Intent(this, SMManager.MAIN_ACTIVITY);
        }
        // Null when the package has no launcher activity, which leads to the logged branch above.
        return getPackageManager().getLaunchIntentForPackage(getPackageName());
    }
}
