/*
 * Checks that the test build can run the project's own classes and read the app's string resources
 * under Robolectric, using a plain Application so that no app start code runs.
 */
package de.oblatix.business.onetwothreetv.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import de.oblatix.gson.BooleanTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's harness: the project's own code runs under Robolectric and the app's resources resolve. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // TVApplication joins the build with the app's start
public class BuildHarnessTest {

    @Test
    public void ownCodeRunsAndResourcesResolve() throws Exception {
        BooleanTypeAdapter adapter = new BooleanTypeAdapter();
        // The adapter reads a quoted "yes" as true and a quoted "0" as false, and gives null
        // rather than an error for a word it does not know.
        assertEquals(Boolean.TRUE, adapter.fromJson("\"yes\""));
        assertEquals(Boolean.FALSE, adapter.fromJson("\"0\""));
        assertNull(adapter.fromJson("\"maybe\""));

        // This is the framework's own Application, yet the app's R resources still resolve through
        // it.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Shopping TV", app.getString(R.string.app_name));
    }
}
