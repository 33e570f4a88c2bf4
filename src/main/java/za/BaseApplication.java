/*
 * Application base that follows its own activities through lifecycle callbacks, which it registers
 * on itself in onCreate. A count of started activities drives onForeground and onBackground; both
 * are empty here for subclasses to override. The resumed and paused callbacks keep a reference to
 * the BaseActivity that is on screen. The constructor stores the static instance, so get returns
 * it once the platform has built the application.
 */
package za;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's Application: holds the one instance, keeps the services registered while it
 * is built, knows the activity on screen and tells when the app comes to the foreground (its first
 * activity starts) or goes to the background (its last activity stops).
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static BaseApplication instance;

    /**
     * A list that is only added to keeps the registered objects reachable for as long as the
     * application lives.
     */
    private final List<Object> services = new ArrayList<>();

    private BaseActivity currentActivity;

    /**
     * Counts every Activity between onActivityStarted and onActivityStopped, not only BaseActivity
     * subclasses.
     */
    private int startedActivities;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication get() {
        return instance;
    }

    /**
     * Keeps a service object (configuration, preferences) alive for the life of the application.
     */
    protected void register(Object service) {
        services.add(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration none of the callbacks below run, so the counter stays at zero
        // and the current activity stays null.
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * The BaseActivity last resumed, or null when none is on screen.
     */
    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Only the step from 0 to 1 calls onForeground. Starting A and then B gives counts 1 and
        // 2, and only one call.
        if (startedActivities == 1) {
            onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) {
            // An activity that is not a BaseActivity leaves the reference unchanged.
            currentActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity, so a pause of any activity other than the one held leaves the
        // reference as it is.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // When moving from A to B, B starts before A stops, so the count goes 1, 2, 1 and
        // onBackground is not called.
        if (startedActivities == 0) {
            onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
