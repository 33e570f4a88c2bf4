/*
 * Receives each new log line as already formatted text.
 */
package com.norletix.libraries.logcatlive.logger.string;

public interface StringLoggerListener {

    public void newLog(String logLine);

}
