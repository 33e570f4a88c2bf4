/*
 * Feeds recorded "logcat -v long" text through the singleton LogcatOutputLogger by pointing its
 * command at cat of a temporary file. It then checks what the listeners get: the string, HTTP and
 * email loggers with the own-process filter, and a raw listener that sees every line. Each run
 * ends when cat exits and the logger logs "Logcat monitoring stopped...", which the tests poll the
 * shadow log for. The pid is set to 4321 before each test and all listeners are removed after it,
 * since the singleton keeps them between tests.
 */
package com.norletix.libraries.logcatlive.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norletix.libraries.logcatlive.filter.AppProcessFilter;
import com.norletix.libraries.logcatlive.logger.email.EmailLogger;
import com.norletix.libraries.logcatlive.logger.http.HttpLiveLogger;
import com.norletix.libraries.logcatlive.logger.string.StringLogger;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.logreceiver.LogReceiver;

/**
 * The logcat stream is read from a real process: "cat" of a file holding "logcat -v long" output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogcatLiveTest {

    private static final String OWN = "[ 05-14 10:00:01.123  4321: 4330 I/Shop ]";
    /** Another process, whose pid holds the own one. */
    private static final String FOREIGN = "[ 05-14 10:00:02.456 14321:14322 W/Other ]";
    /**
     * A header opens an entry, the lines after it form its message, and a blank line closes it.
     * The leading line is not a header and opens nothing.
     */
    private static final String STREAM = "--------- beginning of main\n"
            + OWN + "\nCart loaded\nwith 2 items\n\n" + FOREIGN + "\nForeign message\n\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One shared instance whose listeners and logcatCommand persist across tests, hence the
     * cleanup after each test and the command set before each start.
     */
    private final LogcatOutputLogger logcat = LogcatOutputLogger.getInstance();

    @Before
    public void ownPid() {
        ShadowProcess.setPid(4321);
    }

    @After
    public void removeListeners() {
        logcat.removeAllListeners();
    }

    @Test
    public void ownEntriesReachTheStringLogger() throws Exception {
        StringLogger logger = new StringLogger();
        logger.addFilter(new AppProcessFilter());
        List<String> heard = new CopyOnWriteArrayList<>();
        logger.addStringLoggerListener(heard::add);
        logcat.addListener(logger);

        readLogcat(STREAM);

        // Only OWN passes the filter: FOREIGN's pid 14321 contains 4321 as text but is a different
        // pid. An entry reaches listeners as the header, " => ", then its message lines, each
        // ending in a newline.
        String own = OWN + " => Cart loaded\nwith 2 items\n";
        assertEquals(List.of(own), heard);
        // The stored contents end each entry with one more newline than the listener hears.
        assertEquals(own + "\n", logger.getLoggedContents());
    }

    @Test
    public void ownEntriesArePostedToTheReceiver() throws Exception {
        LogReceiver receiver = new LogReceiver();
        receiver.start();
        // The receiver's base URL is handed to the logger, which posts batches of entries to it as
        // JSON.
        HttpLiveLogger logger = new HttpLiveLogger(HttpUrl.get(receiver.url()));
        try {
            logger.addFilter(new AppProcessFilter());
            logcat.addListener(logger);
            readLogcat(STREAM);
            // Uploads go out about every four seconds.
            waitFor(() -> !receiver.batches().isEmpty());

            JsonObject batch = JsonParser.parseString(receiver.batches().get(0)).getAsJsonObject();
            // The batch holds one message, since the filter dropped the foreign entry; metaData
            // carries the header and logMessage the body.
            assertEquals(1, batch.getAsJsonArray("messages").size());
            JsonObject message = batch.getAsJsonArray("messages").get(0).getAsJsonObject();
            assertEquals(OWN, message.get("metaData").getAsString());
            assertEquals("Cart loaded\nwith 2 items\n", message.get("logMessage").getAsString());
            assertTrue(batch.getAsJsonObject("deviceInfo").get("deviceData").getAsString().startsWith("API Level: 35"));
        } finally {
            // Stopped in finally so the upload loop and the receiver do not outlive a failed
            // assertion.
            logger.stop();
            receiver.stop();
        }
    }

    @Test
    public void theEmailChooserOpensAfterFifteenSecondsWithTheOwnEntries() throws Exception {
        // Started from an Activity: from the Application context Android refuses the chooser.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmailLogger logger = new EmailLogger(activity, "dev@example.com", "Shop logs");
        logger.addFilter(new AppProcessFilter());
        logcat.addListener(logger);
        readLogcat(STREAM);

        // The chooser is due 15 seconds after start on the shadow clock; each poll idles the main
        // looper so the posted start can run.
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(15));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"dev@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Shop logs", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The email text equals the logged contents: the one entry plus its closing blank line.
        assertEquals(OWN + " => Cart loaded\nwith 2 items\n\n", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aStoppedEmailLoggerOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stopped right after creation, so once the 15 seconds pass it only logs that it was
        // stopped and starts no chooser.
        new EmailLogger(app, "dev@example.com", "Shop logs").stop();

        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(15));
        waitFor(() -> logged("LOGCATLIVEEMAIL", "Stopped email logger"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rawListenersHearEveryLineAndOnlyHeadersStartEntries() throws Exception {
        StringLogger raw = new StringLogger();
        StringLogger parsed = new StringLogger();
        // A null filter is ignored, and a listener added twice hears each entry once.
        parsed.addFilter(null);
        logcat.addRawListener(raw);
        logcat.addListener(parsed);
        logcat.addListener(parsed);

        readLogcat("[ not a header ]\nstray\n\n" + FOREIGN + "\nfailed\n\n");

        // Only the FOREIGN header opens an entry and parsed has no real filter, so it holds that
        // entry once; "[ not a header ]" and stray belong to no entry.
        assertEquals(FOREIGN + " => failed\n\n", parsed.getLoggedContents());
        // The raw listener gets every input line as is, blank ones included, each prefixed with
        // "raw => ": six outputs for six input lines.
        assertEquals("raw => [ not a header ]\nraw => stray\nraw => \nraw => " + FOREIGN + "\nraw => failed\nraw => \n",
                raw.getLoggedContents());
    }

    @Test
    public void aLogcatThatCannotStartIsReported() throws Exception {
        // A path in the temporary folder that names no file, so the process cannot start; the
        // error is logged and the logger still ends with its stopped message.
        logcat.logcatCommand = new String[] {new File(tmp.getRoot(), "no-logcat").getPath()};
        logcat.startLogging();
        waitFor(() -> logged("LOGCATLIVE", "Logcat monitoring stopped..."));

        assertTrue(ShadowLog.getLogsForTag("LOGCATLIVE").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.equals("Could not start logcat command")));
    }

    /** Runs the logger over the given output until the stream ends. */
    private void readLogcat(String output) throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), output);
        // cat prints the file and exits, so the stream ends the way a stopped logcat's would.
        logcat.logcatCommand = new String[] {"cat", file.getPath()};
        logcat.startLogging();
        waitFor(() -> logged("LOGCATLIVE", "Logcat monitoring stopped..."));
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 20 seconds and fails with "timed out" once that passes.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
