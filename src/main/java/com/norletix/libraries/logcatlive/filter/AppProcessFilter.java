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
        // The header's pid field, "[ 12-14 15:44:54.123  7788: 7790 D/Tag ]": the number after
        // date and time, before its colon.
        String pid = android.os.Process.myPid() + "";

        if (entry.getMetaData().matches("\\[\\s*\\S+\\s+\\S+\\s+" + pid + ":.*"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
