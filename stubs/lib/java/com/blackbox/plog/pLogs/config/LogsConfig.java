package com.blackbox.plog.pLogs.config;

/**
 * Stand-in for PLog's LogsConfig (com.blackbox.plog, not served by Maven Central): only the switch
 * for logging file operations, off.
 */
public class LogsConfig {

    private boolean debugFileOperations = false;

    public boolean getDebugFileOperations() {
        return debugFileOperations;
    }
}
