/*
 * Callback that hands back the in-app message list a query produced.
 */
package com.melvarel.sdk;

import java.util.ArrayList;

/**
 * Receives the in-app messages, or null when they could not be read.
 */
public interface SMInAppMessageReturn {
    void onRetrieve(ArrayList<SMInAppMessage> messages);
}
