/*
 * Collects log entries delivered by the output logger in a filtered LogBuffer and, once, offers
 * them for sending by e-mail. The constructor starts a HandlerThread that, 15 seconds later, posts
 * a task to the main looper that opens an ACTION_SEND chooser with the given address and subject,
 * using the buffered entries as body text and draining the buffer. Calling stop before then
 * discards the buffered entries and suppresses the prompt.
 */
package com.norletix.libraries.logcatlive.logger.email;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.norletix.libraries.logcatlive.core.LogBuffer;
import com.norletix.libraries.logcatlive.core.LogEntry;
import com.norletix.libraries.logcatlive.core.LogcatMessageListener;
import com.norletix.libraries.logcatlive.filter.Filter;

import java.util.List;

/**
 * Buffers output received from logcat and invokes an e-mail chooser. Make sure
 * that this logger object is only used locally by your app or else this will be
 * a serious privacy issue.
 */
public class EmailLogger implements LogcatMessageListener
{

    private Context context;

    private String toEmail;

    private LogBuffer buffer = new LogBuffer();

    /**
     * Read by the delayed task; once set, that task returns without prompting.
     */
    private boolean stopped = false;

    private final static String TAG = "LOGCATLIVEEMAIL";

    private String subject;

    public EmailLogger(Context context, String toEmail, String emailSubject)
    {
        super();

        this.context = context;
        this.toEmail = toEmail;
        this.subject = emailSubject;

        startEmailSending();
    }

    /**
     * Each entry becomes one line, "metadata => message"; with nothing buffered the result is the
     * empty string.
     */
    private String getContent()
    {
        StringBuffer buf = new StringBuffer();

        List<LogEntry> contents = buffer.getContentsAndClearBuffer();

        for (LogEntry entry : contents)
        {
            buf.append(entry.getMetaData());
            buf.append(" => ");
            buf.append(entry.getLogMessage());
            buf.append('\n');
        }

        return buf.toString();
    }

    private void startEmailSending()
    {
        HandlerThread thread = new HandlerThread("LogcatLive Email sender task");
        thread.start();

        Handler handler = new Handler(thread.getLooper());

        // The prompt runs once, 15 s after construction; it does not repeat, so the thread is quit
        // after it.
        handler.postDelayed(getNewEmailIntentTask(), 15000);
        // Posted after the prompt task with the same due time, so the looper runs the prompt
        // first; quitSafely then lets messages already due finish and stops the thread.
        handler.postDelayed(thread::quitSafely, 15000);
    }

    @Override
    public void stop()
    {
        stopped = true;
        // The returned list is discarded, so entries already buffered are dropped rather than
        // sent.
        buffer.getContentsAndClearBuffer();
    }

    private Runnable getNewEmailIntentTask()
    {
        return new Runnable()
        {

            @Override
            public void run()
            {
                if (stopped)
                {
                    Log.v(TAG, "Stopped email logger");
                    return;
                }

                Log.v(TAG, "Email logger invoking email");

                // startActivity is moved onto the main thread through a handler on the context's
                // main looper.
                Handler mainThreadHandler = new Handler(context.getMainLooper());

                mainThreadHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { toEmail });
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                            // The body is the buffered entries, which are cleared with it.
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, getContent());

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Intent callChooser = Intent.createChooser(intent, "Testdaten senden...");
                            // The chooser is what gets started, and starting an activity from a
                            // context that may not be an Activity needs this new-task flag.
                            callChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Log.v(TAG, "Invoking email chooser dialog");

                            context.startActivity(callChooser);
                        }
                        catch (Exception e)
                        {
                            // Any failure, such as no app handling the intent, is logged, and the
                            // entries already taken by getContent are lost.
                            Log.e(TAG, "Could not invoke email launcher", e);
                        }

                    }
                });
            }
        };
    }

    @Override
    public void addFilter(Filter filter)
    {
        this.buffer.addFilter(filter);
    }

    @Override
    public void logcatOutput(LogEntry entry)
    {
        // The filter result is ignored; a rejected entry is simply not buffered.
        buffer.buffer(entry);
    }

}
