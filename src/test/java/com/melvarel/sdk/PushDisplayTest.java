/*
 * Each test starts with a device registered at the PushWebService and holding a Firebase token. It
 * then passes push bundles to displayNotification and checks two things: the notifications held by
 * the shadow NotificationManager, looked up by the message id as tag and 0 as id, and the events
 * the service recorded for the device. The SDK talks to the service off the main thread, so every
 * check of the service goes through waitFor.
 */
package com.melvarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Hashtable;
import java.util.concurrent.Executors;

import stubs.push.PushWebService;

/**
 * Job 1: a push reaches the SDK (as a host's messaging service hands it over), its notification
 * is shown with its buttons, and a tap on a button is reported to the push web service.
 */
public class PushDisplayTest extends SdkTestBase {
    /**
     * Two buttons, both with action 0; the tests use the first one, b-shop, labelled Shop now.
     */
    private static final String BUTTONS = "[{\"id\":\"b-shop\",\"label\":\"Shop now\",\"action\":0},{\"id\":\"b-later\",\"label\":\"Later\",\"action\":0}]";
    private PushWebService.Device device;
    private NotificationManager notifications;

    @Before
    public void registerWithToken() {
        device = startRegistered(settings());
        sdk.setFirebaseToken("fcm-token-1");
        // Waits until the service has stored the token as the device's RegistrationID, so every
        // push below reaches a device that already has its token.
        waitFor(() -> "fcm-token-1".equals(device.infos.get("RegistrationID")));
        notifications = app.getSystemService(NotificationManager.class);
    }

    @Test
    public void pushIsShownWithItsButtonsAndATapReachesTheService() throws Exception {
        // Plain pushes are shown synchronously: the notification is read right after this call,
        // without polling.
        sdk.displayNotification(app, new Intent().putExtras(push("m-1", "Sale tonight", BUTTONS, null)));

        Notification shown = shadowOf(notifications).getNotification("m-1", 0);
        assertEquals("Sale tonight", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, shown.actions.length);
        // The button order of the btn list carries over to the notification's actions.
        assertEquals("Shop now", shown.actions[0].title.toString());

        // Sending the first action's PendingIntent acts as a tap on Shop now.
        shown.actions[0].actionIntent.send();
        waitFor(() -> !device.events("ClickButton").isEmpty());
        JsonObject click = device.events("ClickButton").get(0);
        assertEquals("b-shop", click.get("ButtonId").getAsString());
        assertEquals("m-1", click.get("PushId").getAsString());
        // The click also carries the data object of the push's sm part, here campaign c-7.
        assertEquals("c-7", click.getAsJsonObject("Data").get("campaign").getAsString());
        // One tap also gives exactly one received event and one opened event, and the notification
        // is then gone.
        assertEquals(1, device.events("PushReceived").size());
        assertEquals(1, device.events("PushOpened").size());
        assertNull(shadowOf(notifications).getNotification("m-1", 0));
    }

    @Test
    public void aButtonTapIsReportedForItsOwnPushWhenTwoPushesHaveTheSameButtons() throws Exception {
        // Both pushes share one button list, so the button ids alone cannot tell which push a tap
        // came from.
        sdk.displayNotification(app, new Intent().putExtras(push("m-5", "Sale tonight", BUTTONS, null)));
        sdk.displayNotification(app, new Intent().putExtras(push("m-6", "Last chance", BUTTONS, null)));

        shadowOf(notifications).getNotification("m-6", 0).actions[0].actionIntent.send();

        waitFor(() -> !device.events("ClickButton").isEmpty());
        JsonObject click = device.events("ClickButton").get(0);
        assertEquals("b-shop", click.get("ButtonId").getAsString());
        // The tap goes to m-6 and not to m-5, which was shown first, so each notification's button
        // carries its own push id.
        assertEquals("m-6", click.get("PushId").getAsString());
    }

    @Test
    public void encryptedPushIsShownByTheWorkerOnceTheServiceGaveTheKey() {
        // The worker waits for a validated network, and WorkManager is set up as an app does
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        // The capability is added to the active network's capabilities so the worker's network
        // condition is met.
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        // Clearing the delegate drops any WorkManager left from an earlier run, so that initialize
        // can set up a new one.
        WorkManagerImpl.setDelegate(null);
        WorkManagerImpl.initialize(app, new Configuration.Builder().setDefaultProcessName(Application.getProcessName())
                .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        // The service issues a token and encrypts the title, body and button label with it; only
        // the token travels in the sm part.
        String token = server.newEncryptionToken();
        Bundle push = new Bundle();
        push.putString("aps", "{\"alert\":{\"title\":\"" + server.encrypt("Secret sale", token) + "\",\"body\":\"" + server.encrypt("For members", token) + "\"}}");
        push.putString("sm", "{\"id\":\"m-2\",\"encrypt\":{\"token\":\"" + token + "\"}}");
        push.putString("btn", "[{\"id\":\"b-1\",\"label\":\"" + server.encrypt("Open", token) + "\",\"action\":0}]");

        sdk.displayNotification(app, new Intent().putExtras(push));

        // Unlike plain pushes, this notification appears later, after the worker has run, so it is
        // polled for.
        waitFor(() -> shadowOf(notifications).getNotification("m-2", 0) != null);
        Notification shown = shadowOf(notifications).getNotification("m-2", 0);
        assertEquals("Secret sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("For members", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Open", shown.actions[0].title.toString());
        // Cleared again so the WorkManager set up here does not carry over into other tests.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void hiddenPushesAndPushesAfterOptOutAreOnlyReported() {
        // Per the test's name, pushType -1 makes this push a hidden one.
        sdk.displayNotification(app, new Intent().putExtras(push("m-3", "Hidden", null, "-1")));
        sdk.disableNotifications();
        // Waits until the opt-out has reached the service, so the second push is handled after it.
        waitFor(() -> "false".equals(device.infos.get("NotificationEnabled")));
        sdk.displayNotification(app, new Intent().putExtras(push("m-4", "After opt-out", null, null)));

        // Both pushes are reported as received, yet no notification exists.
        waitFor(() -> device.events("PushReceived").size() == 2);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aPayloadWithoutMessageIdIsNotTakenForAPush() {
        // A payload with an alert but no sm part, and so no message id.
        Bundle other = new Bundle();
        other.putString("aps", "{\"alert\":{\"title\":\"From another sender\"}}");
        sdk.displayNotification(app, new Intent().putExtras(other));

        // A custom event sent afterwards serves as a marker: once it has reached the service, any
        // PushReceived event for the payload would have arrived too, so the empty checks below do
        // not pass just because they ran too early.
        Hashtable<String, String> marker = new Hashtable<>();
        marker.put("step", "after");
        sdk.sendSMEvent(new SMEvent("marker", marker, null));
        waitFor(() -> !device.events("UserCustomEvent").isEmpty());
        assertTrue(device.events("PushReceived").isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * A push as the push web service sends it through Firebase: the alert, the "sm" part with the
     * message id and its data, the buttons and the display type.
     */
    private static Bundle push(String id, String title, String buttons, String pushType) {
        // The strings are spliced into the JSON without escaping, so titles and ids must not
        // contain quotes.
        Bundle push = new Bundle();
        push.putString("aps", "{\"alert\":{\"title\":\"" + title + "\",\"body\":\"Half price until midnight\"}}");
        // Every push carries the same data, campaign c-7, which the click test reads back.
        push.putString("sm", "{\"id\":\"" + id + "\",\"data\":{\"campaign\":\"c-7\"}}");
        // A null argument leaves its key out entirely, giving a push with no buttons or no display
        // type.
        if (buttons != null) push.putString("btn", buttons);
        if (pushType != null) push.putString("pushType", pushType);
        return push;
    }
}
