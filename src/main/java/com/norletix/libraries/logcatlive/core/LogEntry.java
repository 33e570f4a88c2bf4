package com.norletix.libraries.logcatlive.core;

/**
 * Holds a log message as it is output by the logcat command.
 */
public class LogEntry
{
    /**
     * Body lines of one logcat message, joined after the header line was split off.
     */
    private String logMessage;

    /**
     * Header line of the message as printed by "logcat -v long"; filters search it for the process
     * id.
     */
    private String metaData;

    public String getLogMessage()
    {
        return logMessage;
    }

    public String getMetaData()
    {
        return metaData;
    }

    public void setLogMessage(String logMessage)
    {
        this.logMessage = logMessage;
    }

    public void setMetaData(String metaData)
    {
        this.metaData = metaData;
    }
}
