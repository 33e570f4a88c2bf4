/*
 * Receives each assembled log entry, accepts filters for those entries, and is stopped by
 * removeAllListeners.
 */
package com.norletix.libraries.logcatlive.core;

import com.norletix.libraries.logcatlive.filter.Filter;

public interface LogcatMessageListener
{
    public void addFilter(Filter f);

    public void logcatOutput(LogEntry entry);

    public void stop();
}
