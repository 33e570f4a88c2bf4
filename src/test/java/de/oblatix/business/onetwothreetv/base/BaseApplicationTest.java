/*
 * Checks that BaseApplication tracks the app's foreground and background state and its current
 * activity, and that BaseActivity shows the info dialog. RecordingApplication is the test's
 * application and counts how often each callback fires. Two activity subclasses differ only in
 * whether they request an orientation, so a single test can check both paths.
 */
package de.oblatix.business.onetwothreetv.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bb.InfoDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import za.BaseActivity;
import za.BaseApplication;

/** The application base: foreground and background, the activity on screen, and the info dialog shown on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.RecordingApplication.class)
public class BaseApplicationTest {

    public static class RecordingApplication extends BaseApplication {
        int foreground;
        int background;

        @Override
        public void onForeground() {
            // Counts each call, so the test can show that a second started activity does not
            // signal the foreground again.
            foreground++;
        }

        @Override
        public void onBackground() {
            background++;
        }
    }

    public static class PortraitActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle state) {
            // The only subclass that passes an orientation; PlainActivity keeps the default, which
            // the test expects to read back as SCREEN_ORIENTATION_UNSPECIFIED.
            initialize(state, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static class PlainActivity extends BaseActivity {
    }

    @Test
    public void theAppIsInTheForegroundWhileAnyActivityIsStarted() {
        RecordingApplication app = (RecordingApplication) RuntimeEnvironment.getApplication();
        ActivityController<PlainActivity> first = Robolectric.buildActivity(PlainActivity.class).setup();
        ActivityController<PortraitActivity> second = Robolectric.buildActivity(PortraitActivity.class).setup();

        // The static accessor must return the same instance the runtime created.
        assertSame(BaseApplication.get(), app);
        // With two activities started, the later one counts as current.
        assertSame(second.get(), app.getCurrentActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, second.get().getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, first.get().getRequestedOrientation());

        // Stopping the later activity first still leaves the earlier one started, so the app does
        // not go to the background until the second stop; the counts end at exactly one foreground
        // and one background.
        second.pause().stop();
        first.pause().stop();
        assertNull(app.getCurrentActivity());
        assertEquals(1, app.foreground);
        assertEquals(1, app.background);
    }

    @Test
    public void theInfoDialogShowsTheVersionAndDevice() {
        BaseActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();

        new InfoDialogFragment().show(activity.getSupportFragmentManager(), null);
        // show() only commits a fragment transaction; idling the main looper creates the dialog,
        // so getLatestDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the AlertDialog's standard message view, so the dialog has to be
        // built with a plain text message for this lookup to work.
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("Android"));
        assertTrue(text, text.contains("phone"));
    }
}
