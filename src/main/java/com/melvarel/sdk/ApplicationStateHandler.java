package com.melvarel.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the host app's activities: which one is shown and whether the app is in the
 * foreground. Coming back to the foreground refreshes in-app messages and contents.
 */
class ApplicationStateHandler implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;
    private int startedActivities = 0;

    Activity getCurrentActivity() {
        return currentActivity;
    }

    boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            SMLog.d("SM_SDK", "The app came to the foreground");
            SMManager manager = SMManager.getInstance();
            if (manager.started && manager.application != null) {
                manager.getInAppMessageManager().refresh(manager.application);
                manager.getInAppContentManager().refresh(manager.application);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
