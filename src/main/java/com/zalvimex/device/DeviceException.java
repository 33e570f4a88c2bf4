/*
 * Filled field by field through setters. The stack trace and the type are plain strings, so the
 * report holds no live Throwable.
 */
package com.zalvimex.device;

import java.util.Date;

/**
 *
 * Error report sent by ApiHandler.onError when collecting or sending failed.
 *
 */
class DeviceException {

    private Date exceptionDate;
    private String sdkVersion;
    private String exceptionStackTrace;
    private String exceptionType;

    /**
     * The Date reference is stored as given, not copied.
     */
    void setExceptionDate(Date exceptionDate) {
        this.exceptionDate = exceptionDate;
    }

    void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    void setExceptionStrackTrace(String exceptionStackTrace) {
        this.exceptionStackTrace = exceptionStackTrace;
    }

    void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }
}
