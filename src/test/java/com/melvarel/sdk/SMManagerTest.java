/*
 * Drives SMManager's public calls for a device registered at the PushWebService and reads back
 * what the service stored: device infos as strings and events by type. Each SMCallback writes its
 * answer into a one-element array, so waitFor can poll for it; an error becomes the text error
 * followed by the response code.
 */
package com.melvarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import stubs.push.PushWebService;

/**
 * Job 3: the public calls of SMManager that a host makes, seen at the push web service.
 */
public class SMManagerTest extends SdkTestBase {

    @Test
    public void hostStartsTheSdkAndItsEventReachesTheService() {
        PushWebService.Device device = startRegistered(settings());
        // Registration sends the SDK's own version constant to the service as a device info.
        assertEquals(SMManager.VERSION_LIB, device.infos.get("SMSDKVersion"));

        // A one-slot array lets the anonymous callback hand back the reply; null means no reply
        // yet.
        String[] answer = new String[1];
        sdk.sendSMEvent(new SMEvent("basket", data("product", "42"), callback(answer)));

        waitFor(() -> answer[0] != null);
        assertEquals("basket", device.events("UserCustomEvent").get(0).get("Name").getAsString());
        assertEquals("42", device.events("UserCustomEvent").get(0).getAsJsonObject("Data").get("product").getAsString());
    }

    @Test
    public void aCustomEventWhoseValuesDidNotChangeIsNotSentAgain() {
        PushWebService.Device device = startRegistered(settings());
        String[] first = new String[1], again = new String[1], changed = new String[1];
        sdk.sendSMEvent(new SMEvent("basket", data("product", "42"), callback(first)));
        sdk.sendSMEvent(new SMEvent("basket", data("product", "42"), callback(again)));
        sdk.sendSMEvent(new SMEvent("basket", data("product", "43"), callback(changed)));

        waitFor(() -> first[0] != null && changed[0] != null);
        // The repeat with the same data gets no callback at all, not even an error. Only the first
        // event and the changed one reach the service.
        assertEquals(null, again[0]);
        assertEquals(2, device.events("UserCustomEvent").size());
    }

    @Test
    public void choicesOfTheUserReachTheServiceAsDeviceInfos() {
        PushWebService.Device device = startRegistered(settings());
        sdk.setFirebaseToken("fcm-token-1");
        // NotificationEnabled turns true once the token is set, which is the state the opt-out
        // below then changes.
        waitFor(() -> "true".equals(device.infos.get("NotificationEnabled")));

        sdk.disableNotifications();
        sdk.enableInAppMessages(SMInAppRefreshType.Hourly);
        SMDeviceInfos infos = new SMDeviceInfos();
        infos.ExternalId = "customer-9";
        sdk.sendDeviceInfos(infos);

        // Waits for both the external id and an InAppOptOut event before it checks the other
        // infos.
        waitFor(() -> "customer-9".equals(device.infos.get("SMExternalId")) && !device.events("InAppOptOut").isEmpty());
        assertEquals("false", device.infos.get("NotificationEnabled"));
        assertEquals("true", device.infos.get("InAppMessageEnabled"));
        // The SDK's own getters agree with what the service received.
        assertFalse(sdk.areNotificationEnabled());
        assertTrue(sdk.areInAppMessagesEnabled());
    }

    @Test
    public void observersGetTheDeviceIdAndTheToken() {
        // A minimal LifecycleOwner that is moved to RESUMED before the observers are added, so
        // they are registered against an active owner.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        // The observers are added before the SDK starts, so both values seen here are produced
        // after observing began.
        List<String> seen = new ArrayList<>();
        sdk.getObserverManager().observeDeviceId(owner, seen::add);
        sdk.getObserverManager().observeToken(owner, seen::add);

        startRegistered(settings());
        sdk.setFirebaseToken("fcm-token-2");

        // One value from each observer; the device id is compared with getDeviceId once both have
        // arrived.
        waitFor(() -> seen.size() == 2);
        assertTrue(seen.contains(sdk.getDeviceId()));
        assertTrue(seen.contains("fcm-token-2"));
    }

    @Test
    public void reloadWithAnotherAccountRegistersTheDeviceThere() throws Exception {
        startRegistered(settings());
        // A second service with its own account; its URL, client id and key replace those of the
        // first in the settings.
        PushWebService other = new PushWebService("client-2", "api-key-2").start();
        try {
            SMSettings settings = settings();
            settings.WebServiceUrl = other.url();
            settings.ClientId = other.clientId;
            settings.PrivateKey = other.apiKey;
            String[] answer = new String[1];
            // The callback fires once the registration with the second service has answered.
            sdk.reload(settings, callback(answer));

            waitFor(() -> answer[0] != null);
            assertEquals(1, other.devices().size());
            // The device id is now the one the second service created.
            assertEquals(other.devices().get(0).id, sdk.getDeviceId());
        } finally {
            // Stopped in finally so that a failing assertion does not leave this server running;
            // the base class only stops the first one.
            other.stop();
        }
    }

    @Test
    public void aKeyTheServiceRefusesLeavesTheDeviceUnregistered() {
        SMSettings settings = settings();
        settings.PrivateKey = "not-the-key";
        String[] answer = new String[1];
        // reload is called without start, so the application is given first through
        // setApplication.
        sdk.setApplication(app);
        sdk.reload(settings, callback(answer));

        waitFor(() -> answer[0] != null);
        // The service refuses the key, and onError turns the 401 code into the text error 401.
        assertEquals("error 401", answer[0]);
        assertEquals("", sdk.getDeviceId());
        assertTrue(server.devices().isEmpty());
    }

    @Test
    public void withoutClientIdTheSdkDoesNotStart() {
        SMSettings settings = settings();
        // An empty client id.
        settings.ClientId = "";
        sdk.start(settings, app);
        sdk.enableNotifications();

        // start returns without starting, and a later enableNotifications does not turn
        // notifications on either.
        assertFalse(sdk.started);
        assertFalse(sdk.areNotificationEnabled());
        assertTrue(server.devices().isEmpty());
    }

    private static Hashtable<String, String> data(String key, String value) {
        Hashtable<String, String> data = new Hashtable<>();
        data.put(key, value);
        return data;
    }

    /**
     * Stores the reply text in answer[0], or on error the word error and the response code; the
     * exception is dropped.
     */
    private static SMCallback callback(String[] answer) {
        return new SMCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(int responseCode, Exception exception) {
                answer[0] = "error " + responseCode;
            }
        };
    }
}
