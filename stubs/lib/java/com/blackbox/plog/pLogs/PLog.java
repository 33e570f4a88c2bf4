package com.blackbox.plog.pLogs;

/**
 * Stand-in for PLog (com.blackbox.plog, a JitPack library that Maven Central does not serve): only
 * the tag that the zip helper in app.zip logs its file operations under.
 */
public class PLog {

    public static final String DEBUG_TAG = "PLogger";
}
