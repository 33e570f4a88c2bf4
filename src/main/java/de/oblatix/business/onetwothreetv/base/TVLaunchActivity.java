/*
 * Launch activity that picks the tablet or smartphone main activity, forwards the launch intent's
 * data and extras to it, logs both intents, starts it and finishes itself. Notifications are
 * switched off after TVActivity.onCreate has run but before onStart, which is where the push
 * receiver would be registered.
 */
package de.oblatix.business.onetwothreetv.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.main.MainSmartphoneActivity;
import de.oblatix.business.onetwothreetv.base.main.MainTabletActivity;

public class TVLaunchActivity extends TVActivity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // this is a temp. screen, we have to disable notifications here
        notificationsEnabled = false;

        Intent intent;
        // The choice depends on DeviceUtils.isTablet for this activity.
        if (DeviceUtils.isTablet(this)) {
            Log.i("6.0", "Using Tablet activity");
            intent = MainTabletActivity.newIntent(this);
        } else {
            Log.i("6.0", "Using Smartphone activity");
            intent = MainSmartphoneActivity.newIntent(this);
        }
        // Launch data (a page link) and extras such as push payloads are forwarded to the main activity.
        intent.setData(getIntent().getData());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Extras are copied only when the launch intent has any.
            intent.putExtras(extras);
        }

        AnalyticsTracker.Companion.logIntent(getIntent(), "TVLaunchActivity");
        AnalyticsTracker.Companion.logIntent(intent, "TVLaunchActivity createdIntent");
        startActivity(intent);
        // Finishing right away removes this screen from the back stack.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // New extras are merged into the stored intent, so later getIntent calls see them. The
            // data of the new intent is not copied.
            getIntent().putExtras(extras);
        }
    }
}
