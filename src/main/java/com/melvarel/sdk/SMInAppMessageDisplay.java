package com.melvarel.sdk;

/**
 * Lets the host app see a push's in-app message before the SDK shows it.
 */
public interface SMInAppMessageDisplay {
    /**
     * @return false to keep the SDK from showing the message
     */
    boolean onBeforeDisplay(SMInAppMessage message);
}
