/*
 * Handles a tap on a notification action button: the intent's extras are rebuilt into a
 * notification message, the notification is cancelled, and a push-opened event is sent before a
 * click event for the tapped button. Both managers are created lazily on first use and kept in
 * fields.
 */
package com.melvarel.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

/**
 * The receiver managing a notification button click
 */
public class SMNotificationButtonActionReceiver extends BroadcastReceiver {
    private NotificationManagerCompat notificationManager;
    private WebServiceManager webServiceManager;

    NotificationManagerCompat getNotificationManager(Context context) {
        if (notificationManager == null)
            notificationManager = NotificationManagerCompat.from(context);
        return notificationManager;
    }

    WebServiceManager getWebServiceManager() {
        if (webServiceManager == null)
            webServiceManager = new WebServiceManager();
        return webServiceManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        NotificationMessage message = new NotificationMessage(extras);
        String notificationId = intent.getStringExtra("NotificationId");
        String buttonId = intent.getStringExtra("buttonId");
        SMNotificationButton currentButton = null;
        SMEventButtonClick event;

        NotificationManagerCompat nMgr = getNotificationManager(context);
        // Cancels by the NotificationId tag with id 0.
        nMgr.cancel(notificationId, 0);

        getWebServiceManager().sendEvent(context, new SMEventPushOpened(message.id, message.logicalType, message.data));

        // Only the first button whose id equals buttonId produces a click event; a null or
        // unmatched buttonId sends just the opened event.
        for (SMNotificationButton button : message.actionButtons) {
            if (button.id.equals(buttonId)) {
                currentButton = button;

                // The click event always carries the push logical type, whatever the message's own
                // logical type is.
                event = new SMEventButtonClick(buttonId, currentButton.label, message.id,
                    BaseMessage.LogicalType.push, message.data, currentButton.data);

                getWebServiceManager().sendEvent(context, event);
                break;
            }
        }
    }
}
