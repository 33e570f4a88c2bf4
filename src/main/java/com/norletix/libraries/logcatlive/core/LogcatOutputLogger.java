/*
 * Runs logcat as a child process on its own HandlerThread, hands every output line to raw
 * listeners and groups the lines into LogEntry objects for message listeners. A group opens on a
 * header line, bracketed and with exactly three colons, collects the following non-blank lines and
 * closes on the next blank line; its first line becomes the metadata and the rest the message.
 * Both listener lists and both callback loops share one lock, so registration from another thread
 * waits while a line or entry is being delivered. startLogging begins the read loop; stopLogging
 * ends it only once the next line arrives or the stream ends.
 */
package com.norletix.libraries.logcatlive.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.norletix.libraries.logcatlive.utils.StringUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import java.io.BufferedReader;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Hooks into the logcat output and passes it on to the registered listeners.
 * This class is a singleton.
 */
public class LogcatOutputLogger
{

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static LogcatOutputLogger instance = new LogcatOutputLogger();

    private final String LOGCAT_COMMAND = "logcat";

    private final String LOGCAT_ARGS = "-v long";

    private final String TAG = "LOGCATLIVE";

    private final int LINES_IN_BUFFER_THRESHOLD = 4;

    /**
     * The command whose output is read. Off a device there is no logcat, so tests in this package
     * point it at a process that prints logcat output.
     */
    String[] logcatCommand = { "logcat", "-v", "long" };

    /**
     * Lines of the entry being assembled, header first; touched only by the read loop.
     */
    private List<String> buffer = new LinkedList<String>();

    private boolean running = false;

    private int processId = -1;

    private ReentrantLock monitor = new ReentrantLock();

    private List<LogcatMessageListener> listeners = new LinkedList<LogcatMessageListener>();

    private List<LogcatRawListener> rawListeners = new LinkedList<LogcatRawListener>();

    private LogcatOutputLogger()
    {
    }

    /**
     * For the header "[ 12-14 15:44:54.123  7788: 7790 D/Tag ]" the time gives two colons and the
     * pid one, so the count is three and true is returned; null or unbracketed lines give false.
     */
    private boolean isStartOfLogMessage(String msg)
    {

        if (msg == null)
        {
            return false;
        }

        if (!msg.startsWith("[ "))
        {
            return false;
        }

        if (!msg.endsWith(" ]"))
        {
            return false;
        }

        if (StringUtils.countOccurencesInString(msg, ":") == 3)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Runs on the reader thread with the lock held, so every listener for an entry runs before
     * another thread can add or remove listeners.
     */
    private void processListeners(LogEntry entry)
    {
        monitor.lock();
        try
        {
            for (LogcatMessageListener lml : listeners)
            {
                lml.logcatOutput(entry);
            }
        }
        finally
        {
            monitor.unlock();
        }

    }

    private void processRawListeners(String line)
    {
        monitor.lock();
        try
        {
            for (LogcatRawListener lml : rawListeners)
            {
                lml.logcatRawLine(line);
            }
        }
        finally
        {
            monitor.unlock();
        }

    }

    /**
     * Duplicates by equals are skipped, so a listener registered twice still gets each entry once.
     */
    public void addListener(LogcatMessageListener lml)
    {
        monitor.lock();
        try
        {
            if (!listeners.contains(lml))
            {
                listeners.add(lml);
            }
        }
        finally
        {
            monitor.unlock();
        }

    }

    public void addRawListener(LogcatRawListener rawListener)
    {
        monitor.lock();
        try
        {
            if (!rawListeners.contains(rawListener))
            {
                rawListeners.add(rawListener);
            }
        }
        finally
        {
            monitor.unlock();
        }
    }

    /**
     * Removes all listeners from the output logger. Also invokes stop() on each
     * listener.
     */
    public void removeAllListeners()
    {
        monitor.lock();
        try
        {
            for (LogcatMessageListener l : listeners)
            {
                l.stop();
            }

            listeners.clear();

            for (LogcatRawListener l : rawListeners)
            {
                l.stop();
            }

            rawListeners.clear();
        }
        finally
        {
            monitor.unlock();
        }

    }

    public void removeListener(LogcatMessageListener lml)
    {
        monitor.lock();
        try
        {
            listeners.remove(lml);
        }
        finally
        {
            monitor.unlock();
        }

    }

    public void removeRawListener(LogcatRawListener rawListener)
    {
        monitor.lock();
        try
        {
            rawListeners.remove(rawListener);
        }
        finally
        {
            monitor.unlock();
        }

    }

    /**
     * Each call records the pid, sets running and starts its own HandlerThread and logcat process;
     * the read work is posted to that thread's looper, so this call returns without waiting.
     */
    public void startLogging()
    {

        Log.i(TAG, "Starting Logcat Live logging");

        processId = android.os.Process.myPid();

        Log.i(TAG, "PID: " + processId);

        running = true;

        HandlerThread thread = new HandlerThread("LogcatLive logger Thread");
        thread.start();
        
        Handler workerThreadHandler = new Handler(thread.getLooper());
        
        workerThreadHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                Process logcat = null;
                BufferedReader reader = null;
                try
                {
                    ProcessBuilder pb = new ProcessBuilder(logcatCommand);

                    logcat = pb.start();

                    reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));

                    boolean startReached = false;

                    do
                    {
                        String line = reader.readLine();

                        if (line != null)
                        {
                            // Raw listeners see every line, before grouping decides anything about
                            // it.
                            processRawListeners(line);

                            // Stays false until a header line appears, so output before the first
                            // header reaches raw listeners only; once true it holds until a blank
                            // line closes the entry.
                            if (startReached == false)
                            {
                                startReached = isStartOfLogMessage(line);
                            }

                            boolean isEmpty = line.trim().isEmpty();

                            // The header line itself is stored here, since startReached turns true
                            // on that same line.
                            if (startReached)
                            {
                                if (!isEmpty)
                                {
                                    buffer.add(line);
                                }
                            }

                            // A blank line closes the entry; for a header, "hello", "world" and
                            // then a blank line, the metadata is the header and the message is
                            // built from ["hello", "world"].
                            if (startReached && isEmpty)
                            {
                                if (buffer.isEmpty())
                                {
                                    Log.w(TAG, "Could not write LogEntry because buffer list did not contain any entries");
                                }
                                else
                                {
                                    LogEntry entry = new LogEntry();
                                    // Use first line as meta data
                                    entry.setMetaData(buffer.get(0));
                                    // Removing the header leaves only message lines for
                                    // concatenation.
                                    buffer.remove(0);
                                    // Concat rest of lines as log message
                                    entry.setLogMessage(StringUtils.concatListOfStrings(buffer));

                                    processListeners(entry);

                                    // Cleared after delivery so the next header starts an empty
                                    // list.
                                    buffer.clear();
                                }

                                startReached = false;
                            }
                        }
                        else
                        {
                            // A null line means logcat's output ended, which ends the loop even if
                            // stopLogging was never called.
                            running = false;
                        }
                    }
                    while (running == true);
                }
                catch (IOException e)
                {
                    // Reached when starting the process or any read fails; the finally block still
                    // cleans up.
                    Log.e(TAG, "Could not start logcat command", e);
                }
                finally
                {
                    // Runs on every exit path, including a normal end of stream, so the child
                    // process is destroyed and its reader closed.
                    if (logcat != null)
                    {
                        logcat.destroy();
                    }
                    if (reader != null)
                    {
                        try
                        {
                            reader.close();
                        }
                        catch (IOException e)
                        {
                            Log.w(TAG, "Could not close logcat reader", e);
                        }
                    }
                }

                Log.i(TAG, "Logcat monitoring stopped...");

            }
        });
        
        

    }

    public static LogcatOutputLogger getInstance()
    {
        return instance;
    }

    /**
     * Only clears the flag; the loop sees it after its blocking readLine returns, so with no
     * further output the thread keeps waiting.
     */
    public void stopLogging()
    {
        running = false;
    }
}
