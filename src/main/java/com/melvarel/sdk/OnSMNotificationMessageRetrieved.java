/*
 * Either onSuccess gets the push message or onError gets the cause of the failure.
 */
package com.melvarel.sdk;

/**
 * Receives the push message read from an intent, decrypted if it had to be.
 */
public interface OnSMNotificationMessageRetrieved {
    void onSuccess(SMNotificationMessage notificationMessage);

    void onError(Exception exception);
}
