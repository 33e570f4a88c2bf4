package com.norletix.libraries.logcatlive.filter;

import com.norletix.libraries.logcatlive.core.LogEntry;

/**
 * Accepts all log messages from the own process.
 */
public class AppProcessFilter implements Filter
{

    @Override
    public boolean acceptLogEntry(LogEntry entry)
    {
        // Substring match on the pid, so a different pid that contains these digits, or a time
        // that does, also passes.
        String pid = android.os.Process.myPid() + "";

        if (entry.getMetaData().contains(pid))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
