/*
 * Creates each content provider in the manifest by reflection and attaches it to this application,
 * then runs TVApplication's own startup after them.
 */
package de.oblatix.business.onetwothreetv.base;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * TVApplication as the tests create it (Robolectric takes "Test" + the manifest's application class
 * when there is one). Android creates the manifest's content providers, Firebase's
 * FirebaseInitProvider among them, before the application's onCreate; Robolectric leaves them out,
 * so this creates them the same way.
 */
public class TestTVApplication extends TVApplication {

    @Override
    public void onCreate() {
        try {
            // GET_PROVIDERS fills the providers array; each provider is built with its no-argument
            // constructor and then bound to this context by attachInfo.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Any failed provider stops the application from starting, so the test fails at once
            // rather than later in Firebase code.
            throw new IllegalStateException(e);
        }
        // Called only after every provider is attached, keeping the device's order.
        super.onCreate();
    }
}
