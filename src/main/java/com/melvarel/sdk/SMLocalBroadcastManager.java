package com.melvarel.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Wrapper of LocalBroadcastManager class to handle
 * exceptions when the support library is not linked to the project.
 */
class SMLocalBroadcastManager {
    /**
     * NoClassDefFoundError is caught as well, because a missing androidx library fails at
     * class-load time rather than with an exception. Any failure is only logged.
     */
    void sendBroadcast(Context context, Intent intent){
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        catch (Exception | NoClassDefFoundError ex) {
            SMLog.e("SM_SDK", "Error while trying to send a local broadcast", ex);
        }
    }
}
