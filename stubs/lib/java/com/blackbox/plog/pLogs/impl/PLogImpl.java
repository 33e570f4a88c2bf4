package com.blackbox.plog.pLogs.impl;

import com.blackbox.plog.pLogs.config.LogsConfig;

/**
 * Stand-in for PLog's PLogImpl (com.blackbox.plog, not served by Maven Central): gives the logging
 * configuration, here PLog's default one, whose file operations are not logged.
 */
public class PLogImpl {

    private static final LogsConfig CONFIG = new LogsConfig();

    public static LogsConfig getConfig() {
        return CONFIG;
    }
}
