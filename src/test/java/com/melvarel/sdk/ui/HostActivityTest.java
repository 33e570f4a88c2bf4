/*
 * Runs the SDK's activities under Robolectric with a device that is already registered. One test
 * follows a notification tap: SMNotificationActivity receives the push and forwards it to the
 * class in MAIN_ACTIVITY, which shows the message as a dialog fragment and reports the open. The
 * other test checks that an activity passes push broadcasts to the SDK only between start and
 * stop. The statics the tests change are put back after each one.
 */
package com.melvarel.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.melvarel.sdk.R;
import com.melvarel.sdk.SMBaseActivity;
import com.melvarel.sdk.SMEvent;
import com.melvarel.sdk.SMManager;
import com.melvarel.sdk.SMNotificationActivity;
import com.melvarel.sdk.SdkTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Hashtable;

import stubs.push.PushWebService;

/**
 * The SDK's parts in the host's activities: the activity a tapped notification opens, and the
 * push receiver an activity holds while it is started.
 */
public class HostActivityTest extends SdkTestBase {
    PushWebService.Device device;

    @Before
    public void register() {
        device = startRegistered(settings());
    }

    @After
    public void restoreActivities() {
        // Both statics are process-wide and the first test changes them, so they are restored for
        // later tests.
        SMManager.NOTIFICATION_ACTIVITY = SMNotificationActivity.class;
        SMManager.MAIN_ACTIVITY = null;
    }

    @Test
    public void aTappedNotificationIsHandedToTheMainActivityWhichShowsItsMessage() {
        SMManager.MAIN_ACTIVITY = SMBaseActivity.class;
        // The extras a tapped notification carries: the push itself, DisplayMessage and the
        // NotificationId m-9.
        Intent tap = new Intent(app, SMNotificationActivity.class).putExtras(push("m-9", "Flash sale"))
                .putExtra("DisplayMessage", true).putExtra("NotificationId", "m-9");

        SMNotificationActivity trampoline = Robolectric.buildActivity(SMNotificationActivity.class, tap).create().get();
        // The notification activity finishes during create and starts the next activity instead of
        // showing anything.
        assertTrue(trampoline.isFinishing());
        Intent forwarded = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(SMBaseActivity.class.getName(), forwarded.getComponent().getClassName());

        // setup runs create, start and resume, so the forwarded intent is handled as the activity
        // comes up. The idle then runs the fragment transaction that adds the dialog.
        SMBaseActivity main = Robolectric.buildActivity(SMBaseActivity.class, forwarded).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The message dialog is found under the tag dialog, and InAppMessageTest.text reads the
        // text of one of its views.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("Flash sale", InAppMessageTest.text(dialog, R.id.sm_dialog_title));
        // The service records the open for m-9.
        waitFor(() -> device.opened.contains("m-9"));
        // After the forward, NOTIFICATION_ACTIVITY holds the main activity class.
        assertEquals(SMBaseActivity.class, SMManager.NOTIFICATION_ACTIVITY);
    }

    @Test
    public void aPushBroadcastReachesTheSdkOnlyWhileTheActivityIsStarted() {
        ActivityController<SMBaseActivity> main = Robolectric.buildActivity(SMBaseActivity.class).setup();
        // An ordered broadcast with the Firebase receive action and the app's package as category,
        // the way the platform delivers a push.
        app.sendOrderedBroadcast(pushBroadcast("m-5"), null);
        waitFor(() -> device.events("PushReceived").size() == 1);

        // After stop the activity's receiver should no longer take pushes, so m-6 must not be
        // reported.
        main.pause().stop();
        app.sendOrderedBroadcast(pushBroadcast("m-6"), null);
        // The marker event shows that traffic sent after m-6 has reached the service; only then is
        // the count of one checked.
        Hashtable<String, String> marker = new Hashtable<>();
        marker.put("step", "after stop");
        sdk.sendSMEvent(new SMEvent("marker", marker, null));
        waitFor(() -> !device.events("UserCustomEvent").isEmpty());
        assertEquals(1, device.events("PushReceived").size());
        assertEquals("m-5", device.events("PushReceived").get(0).get("PushId").getAsString());
    }

    Intent pushBroadcast(String id) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtras(push(id, "Sale"));
    }

    /**
     * A push as the push web service sends it, an alert in-app message.
     */
    static Bundle push(String id, String title) {
        Bundle push = new Bundle();
        push.putString("aps", "{\"alert\":{\"title\":\"" + title + "\",\"body\":\"Only two hours left\"}}");
        // The sm part carries the id and, besides the alert in aps, its own type 0, title and
        // body.
        push.putString("sm", "{\"id\":\"" + id + "\",\"type\":0,\"title\":\"" + title + "\",\"body\":\"Only two hours left\"}");
        return push;
    }
}
