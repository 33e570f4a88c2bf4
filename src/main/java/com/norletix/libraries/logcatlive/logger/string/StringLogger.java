package com.norletix.libraries.logcatlive.logger.string;

import android.util.Log;

import com.norletix.libraries.logcatlive.core.LogBuffer;
import com.norletix.libraries.logcatlive.core.LogEntry;
import com.norletix.libraries.logcatlive.core.LogcatMessageListener;
import com.norletix.libraries.logcatlive.core.LogcatRawListener;
import com.norletix.libraries.logcatlive.filter.Filter;

import java.util.LinkedList;
import java.util.List;

/**
 * This logger can be used to write all logs to a String. It does thereby still
 * put them in a buffer. You can get the written logs using the
 * getLoggedContents method. The string given will not have a defined max length!
 */
public class StringLogger implements LogcatMessageListener, LogcatRawListener {

    private static final String TAG = "LOGCATLIVESTRING";
		
    private LogBuffer buffer = new LogBuffer();

    private List<StringLoggerListener> listeners = new LinkedList<StringLoggerListener>();


    /**
     * Each listener builds its own copy of the formatted line.
     */
    private void processListeners(LogEntry entry) {
        for (StringLoggerListener listener : listeners) {
            listener.newLog(getLogEntryAsString(entry));
        }
    }

    public void addStringLoggerListener(StringLoggerListener listener) {
        // A listener added twice is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns a copy of the buffered contents as one string, one entry per line
     */
    public String getLoggedContents() {
        StringBuffer str = new StringBuffer();

        List<LogEntry> contents = buffer.getContentsCopy();
        for (LogEntry entry : contents) {
            str.append(getLogEntryAsString(entry));
            str.append("\n");
        }

        return str.toString();
    }

    @Override
    public void logcatOutput(LogEntry entry) {
        // Listeners hear only entries the buffer accepted.
        if (buffer.buffer(entry)) {
            processListeners(entry);
        }
    }

    @Override
    public void logcatRawLine(String rawLine) {
        // Raw lines are tagged "raw" and always sent to listeners, whatever buffer.buffer returns.
        LogEntry entry = new LogEntry();
        entry.setMetaData("raw");
        entry.setLogMessage(rawLine);
        // The second argument presumably skips filtering; the return value is ignored here.
        buffer.buffer(entry, false);
        processListeners(entry);
    }

    @Override
    public void stop() {
        Log.v(TAG, "String logger stopped");
        // Listeners are removed, so after stop() they get nothing even if logging resumes.
        listeners.clear();
        buffer.getContentsAndClearBuffer();
    }

    private String getLogEntryAsString(LogEntry entry) {
        return entry.getMetaData() + " => " + entry.getLogMessage();
    }

    @Override
    public void addFilter(Filter filter) {
        buffer.addFilter(filter);
    }

    public void removeStringLoggerListener(StringLoggerListener stringLoggerListener) {
        listeners.remove(stringLoggerListener);
    }

}
