/*
 * Stores a new push token, records the first notification preference and sends a SetInfo event so
 * the web service learns the token.
 */
package com.melvarel.sdk;

import android.content.Context;

/**
 * Keeps the push token (Firebase or Huawei) and tells the push web service when it changes.
 */
class RegistrationManager {

    /**
     * Empty tokens are ignored. The first token also decides, from the EnableNotifications
     * setting, whether notifications start enabled.
     */
    void saveToken(Context context, String token) {
        if (token == null || token.isEmpty()) return;
        SMManager manager = SMManager.getInstance();
        StorageManager storage = manager.getStorageManager();
        // Observers hear every non-empty token, even one equal to the stored token.
        manager.getObserverManager().getTokenEvent().postValue(token);
        if (storage.getString(context, "NotificationEnabled").isEmpty()) {
            storage.saveString(context, "NotificationEnabled", String.valueOf(SMManager.enableNotifications));
        }
        // Only a changed token is saved and reported; the same token again sends nothing.
        if (!token.equals(storage.getString(context, "RegistrationID"))) {
            SMLog.i("SM_SDK", "New token: " + token);
            storage.saveString(context, "RegistrationID", token);
            SMManager.registrationId = token;
            manager.getWebServiceManager().sendEvent(context, new SMEventSetInfo());
        }
    }
}
