/*
 * Gets every line read from logcat, unparsed, and is stopped by removeAllListeners.
 */
package com.norletix.libraries.logcatlive.core;

public interface LogcatRawListener
{
    public void logcatRawLine(String line);

    public void stop();
}
