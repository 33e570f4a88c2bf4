package com.norletix.libraries.logcatlive.filter;

import com.norletix.libraries.logcatlive.core.LogEntry;

/**
 * Log entries pass filters before they are passed to any log object like
 * loggers or listeners.
 */
public interface Filter
{

    public boolean acceptLogEntry(LogEntry entry);
}
