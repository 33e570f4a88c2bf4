/*
 * Stores log entries in a list guarded by a reentrant lock, admitting an entry only when every
 * registered filter accepts it or when filtering is skipped. Entries arrive through buffer and
 * leave through getContentsCopy, which returns a snapshot, or getContentsAndClearBuffer, which
 * also empties the list. Filters are asked in the order they were added.
 */
package com.norletix.libraries.logcatlive.core;

import com.norletix.libraries.logcatlive.filter.Filter;

import java.util.LinkedList;
import java.util.List;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The log buffer is an multi thread save buffer for log entires. It applies
 * filters to log entries beobre accepting them for buffering.
 */
public class LogBuffer
{

    private List<LogEntry> buffer = new LinkedList<LogEntry>();

    private List<Filter> filters = new LinkedList<Filter>();

    /**
     * Being reentrant lets getContentsAndClearBuffer call getContentsCopy while already holding
     * the lock; a non-reentrant lock would block that thread on itself.
     */
    private ReentrantLock monitor = new ReentrantLock();

    public LogBuffer()
    {
    }

    public void addFilter(Filter f)
    {
        // Null is ignored, and a filter already present by equals is not added twice.
        if (f == null)
        {
            return;
        }

        if (!filters.contains(f))
        {
            filters.add(f);
        }

    }

    public boolean buffer(LogEntry entry)
    {
        return (buffer(entry, true));
    }

    /**
     * The copy and the clear run together under the lock, so every buffered entry is
     * returned exactly once.
     */
    public List<LogEntry> getContentsAndClearBuffer()
    {
        monitor.lock();
        try
        {
            List<LogEntry> copy = getContentsCopy();

            buffer.clear();

            return copy;
        }
        finally
        {
            monitor.unlock();
        }
    }

    public List<LogEntry> getContentsCopy()
    {
        monitor.lock();
        try
        {
            List<LogEntry> copyOfBuffer = new LinkedList<LogEntry>(buffer);

            return copyOfBuffer;
        }
        finally
        {
            monitor.unlock();
        }

    }

    public boolean buffer(LogEntry entry, boolean applyFilters)
    {
        monitor.lock();
        try
        {

            if (applyFilters)
            {
                // With no filters the loop is skipped and the entry is stored; with filters [A, B]
                // where A rejects, B is never asked and false is returned.
                for (Filter f : filters)
                {

                    if (!f.acceptLogEntry(entry))
                    {
                        return false;
                    }
                }

                buffer.add(entry);
                return true;
            }
            else
            {
                buffer.add(entry);
                return true;
            }

        }
        finally
        {
            monitor.unlock();
        }

    }

    public void removeAllFilters()
    {
        filters.clear();
    }

}
