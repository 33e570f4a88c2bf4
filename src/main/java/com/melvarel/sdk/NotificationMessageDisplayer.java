/*
 * Shows a message from a sender activity and records that it was opened. display first announces
 * the coming display by local broadcast and through the displayed-message event. It then picks a
 * screen by message type: a view activity for image, passbook, URL and HTML types, a map activity
 * for maps, or a dialog for everything else. It then sends a push-opened event to the web service
 * and, for in-app messages, marks the message as seen. Collaborators come from small factory
 * methods.
 */
package com.melvarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Hashtable;

class NotificationMessageDisplayer {

    void display(Activity pActivitySender, InternalInAppMessage message) {
        Context applicationContext = pActivitySender.getApplicationContext();

        Intent postDisplayEvent = new Intent("SMEventWillDisplayNotification");
        SMLog.i("SM_SDK", "Sending broadcast SMEventWillDisplayNotification");
        SMLocalBroadcastManager broadcastManager = createBroadcastManager();
        broadcastManager.sendBroadcast(applicationContext, postDisplayEvent);
        getSdkManager().getObserverManager().getDisplayedMessageEvent().postValue(null);

        Intent notificationIntent;

        // A null type becomes the empty string, so the switch falls to the dialog instead of
        // throwing.
        switch (message.messageType == null ? "" : message.messageType.name()) {
            case "Image":
            case "Passbook":
            case "Url":
            case "Html":
                notificationIntent = createIntent(applicationContext, SMViewActivity.class);
                notificationIntent.putExtra("Notification", message);
                pActivitySender.startActivityForResult(notificationIntent, 1);
                break;

            case "Map":
                // When only Huawei services are in use, the map screen is skipped, but the opened
                // event and the seen mark below still run.
                if (SMManager.huaweiOnly) {
                    SMLog.d("SM_SDK", "Maps are not supported with Huawei services");
                    break;
                }

                notificationIntent = createIntent(applicationContext, SMMapActivity.class);
                notificationIntent.putExtra("Notification", message);
                pActivitySender.startActivityForResult(notificationIntent, 1);
                break;

            default:
                DialogFragment dialog = createDialog(message);
                // A FragmentActivity shows the DialogFragment, other androidx ComponentActivity
                // hosts use the Kotlin dialog helper, and plain activities get no UI.
                if (pActivitySender instanceof FragmentActivity) {
                    dialog.show(((FragmentActivity) pActivitySender).getSupportFragmentManager(), "dialog");
                } else if (pActivitySender instanceof ComponentActivity) {
                    SMDialogKt.openDialog(message);
                } else {
                    SMLog.d("SM_SDK", "Could not show the dialog as the activity is not compatible with androidx");
                }
        }

        WebServiceManager wsManager = createWebService();
        SMEventPushOpened eventOpened = createPushOpenedEvent(message.id, message.logicalType, message.data);
        wsManager.sendEvent(applicationContext, eventOpened);

        if (message.logicalType == BaseMessage.LogicalType.inAppMessage) {
            InAppMessageManager inAppMessageManager = createInAppManager();
            // The cast requires every in-app message passed here to be an SMInAppMessage, or it
            // throws ClassCastException.
            inAppMessageManager.markAsSeen(applicationContext, (SMInAppMessage) message);
        }
    }

    SMDialogFragment createDialog(InternalInAppMessage message) {
        return SMDialogFragment.newInstance(message);
    }

    InAppMessageManager createInAppManager() {
        return new InAppMessageManager();
    }

    Intent createIntent(Context pApplicationContext, Class<? extends Activity> pClass) {
        return new Intent(pApplicationContext, pClass);
    }

    SMEventPushOpened createPushOpenedEvent(String id, BaseMessage.LogicalType logicalType, Hashtable<String, String> data) {
        return new SMEventPushOpened(id, logicalType, data);
    }

    SMManager getSdkManager() {
        return SMManager.getInstance();
    }

    SMLocalBroadcastManager createBroadcastManager() {
        return new SMLocalBroadcastManager();
    }

    WebServiceManager createWebService() {
        return new WebServiceManager();
    }

}
