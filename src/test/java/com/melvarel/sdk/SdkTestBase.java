/*
 * Robolectric base that every SDK test extends. Before each test it grants the notification
 * permission, starts a PushWebService for client-1 and resets SMManager's statics; after the test
 * it stops that service. Subclasses build settings that point at the service, start the SDK with
 * startRegistered and poll for asynchronous results with waitFor, which drives the main looper.
 */
package com.melvarel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.push.PushWebService;

/**
 * Base of the push SDK's tests: a push web service stand-in per test, and the SDK's statics put
 * back as a fresh process has them (the SDK is a process-wide singleton).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkTestBase {
    protected Application app;
    protected PushWebService server;
    /**
     * The one process-wide SMManager; the same object survives from test to test, so freshProcess
     * resets its fields instead of creating a new one.
     */
    protected final SMManager sdk = SMManager.getInstance();

    @Before
    public void setUpSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front, since POST_NOTIFICATIONS is a runtime permission on recent Android
        // versions.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = new PushWebService("client-1", "api-key-1").start();
        // Reset on every test, so no test sees keys, flags or a started state left by the one
        // before.
        freshProcess();
    }

    /** Puts the SDK's statics back as a fresh process has them. */
    public static void freshProcess() {
        SMManager.webServiceUrl = SMManager.clientId = SMManager.apiKey = SMManager.legacyPrivateKey = SMManager.encryptionKey = "";
        SMManager.legacyKeyProvided = SMManager.inAppMessagesEnabled = SMManager.inAppContentEnabled = false;
        SMManager.clearCacheInterval = SMClearCache.Auto;
        SMManager.inAppMessageRefreshType = SMManager.inAppContentRefreshType = SMInAppRefreshType.None;
        // Unlike the statics above, started and application are fields of the instance, which also
        // outlives a test.
        SMManager.getInstance().started = false;
        SMManager.getInstance().application = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Settings a host gives: the stand-in's URL and account; the token comes from the host.
     */
    protected SMSettings settings() {
        SMSettings settings = new SMSettings();
        settings.WebServiceUrl = server.url();
        settings.ClientId = server.clientId;
        settings.PrivateKey = server.apiKey;
        // The token is handed over by the test through setFirebaseToken instead of being fetched
        // by the SDK.
        settings.DoNotFetchTheToken = true;
        return settings;
    }

    /**
     * Starts the SDK as a host does and waits until the device is registered.
     */
    protected PushWebService.Device startRegistered(SMSettings settings) {
        sdk.start(settings, app);
        // An empty device id means not yet registered; once it is set, the service's record for
        // that id is returned.
        waitFor(() -> !sdk.getDeviceId().isEmpty());
        return server.device(sdk.getDeviceId());
    }

    /**
     * Runs the main looper until the condition holds (the SDK calls the service off the main
     * thread and answers on it).
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second limit; past it the test fails with an AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            // Robolectric's main looper only runs queued work when it is idled, so each pass runs
            // what the SDK has posted since the last one.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the SDK's background threads time to progress between
                // checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs work that was posted together with the result, so the checks that
        // follow see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
