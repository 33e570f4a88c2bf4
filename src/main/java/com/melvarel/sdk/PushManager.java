/*
 * Turns an incoming push payload, from intent extras or a JSON string, into an
 * SMNotificationMessage and routes it through processPushMessage. That method reports a received
 * event for any message with a non-empty id. It then either shows the message at once, as an
 * in-app display on an activity or as a system notification, or enqueues a WorkManager job when
 * the message has a media URL or could not be decrypted. dispatchMessage feeds the in-app manager,
 * observers and in-app cache along the way. Collaborators come from small factory methods that
 * build a new object on each call, except getManager, which returns the SMManager instance.
 */
package com.melvarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

class PushManager {
    /**
     * Prefers an activity so the message can be shown in-app: the context itself when it is one,
     * else the activity the application state handler reports as current. With neither, it falls
     * back to a system notification built from the bundle.
     */
    void showPushNotification(Context context, NotificationMessage notificationMessage, Bundle bundle) {
        final Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SMLog.d("SM_SDK", "Retrieving current activity from ApplicationStateHandler");
            activity = getManager().getApplicationStateHandler().getCurrentActivity();
        }
        if (activity != null) {
            getNotificationMessageDisplayer().display(activity, notificationMessage);
        } else {
            getNotificationManager().showNotificationNow(context, notificationMessage, bundle);
        }
    }

    Constraints.Builder createConstraintsBuilder() {
        return new Constraints.Builder();
    }

    SMNotificationMessage createNotificationMessageFromBundle(Bundle bundle) {
        return new SMNotificationMessage(bundle);
    }

    SMNotificationMessage createNotificationMessageFromString(String payload) {
        return new SMNotificationMessage(payload);
    }

    NotificationMessageDisplayer getNotificationMessageDisplayer() {
        return new NotificationMessageDisplayer();
    }

    OneTimeWorkRequest.Builder createWorkerBuilder() {
        return new OneTimeWorkRequest.Builder(SMNotificationListenableWorker.class);
    }

    SMEventPushReceived createPushReceivedEvent(String pushId, BaseMessage.LogicalType logicalType, Hashtable<String, String> params) {
        return new SMEventPushReceived(pushId, logicalType, params);
    }

    SMManager getManager() {
        return SMManager.getInstance();
    }

    SMNotificationManager getNotificationManager() {
        return new SMNotificationManager();
    }

    WebServiceManager getWebServiceManager() {
        return new WebServiceManager();
    }

    /**
     * Resolves through the application context. When the WorkManager library is absent at runtime
     * this throws NoClassDefFoundError, which processPushMessage catches.
     */
    WorkManager getWorkManager(Context context) {
        return WorkManager.getInstance(context.getApplicationContext());
    }

    boolean isAppInForeground() {
        return getManager().getApplicationStateHandler().isInForeground();
    }

    void dispatchMessage(final Context context, final SMNotificationMessage notificationMessage, final Bundle messageBundle) {
        // The raw bundle goes to the in-app manager on every call, before the observer and cache
        // steps below, which each have their own conditions.
        getManager().getInAppMessageManager().handlePushBundle(context, messageBundle);
        // Publish the message to observers when the app is not in the foreground
        if (!getManager().getApplicationStateHandler().isInForeground()) {
            getManager().getObserverManager().getPushReceivedEvent().postValue(notificationMessage);
        }

        // Register the notification's in-app in the In-App Message Cache
        if (notificationMessage.displayType != NotificationMessage.DisplayType.NotificationOnly &&
                SMManager.addInAppMessageFromPushToList) {

            SMInAppMessage messageFromNotification = new SMInAppMessage(notificationMessage);

            SMLog.i("SM_SDK", "In-app message from push notification copied to In-app message cache");
            getManager().getInAppMessageManager().addInAppMessage(context, messageFromNotification); //Here is where it is actually added to the cache
        }
    }

    void handleIntent(Intent intent, Context context) {
        Bundle extras = intent.getExtras();
        // Missing extras give a null message, which processPushMessage treats as a foreign payload
        // and only logs.
        SMNotificationMessage notificationMessage = extras != null ? createNotificationMessageFromBundle(extras) : null;
        processPushMessage(notificationMessage, context, extras);
    }

    void processPushMessage(SMNotificationMessage notificationMessage, final Context context, final Bundle messageBundle) {
        SMLog.i("SM_SDK", "Push about to be treated");
        // Foreground state is read once here, so every later branch uses the same snapshot even if
        // the app changes state while the event is being sent.
        final boolean isAppInForeground = isAppInForeground();
        WebServiceManager manager = getWebServiceManager();
        if (notificationMessage != null && notificationMessage.id != null && !notificationMessage.id.equals("")) {
            // The received event goes out before any display check, so hidden messages and
            // messages arriving while notifications are disabled are still reported.
            manager.sendEvent(context, createPushReceivedEvent(notificationMessage.id, notificationMessage.logicalType, notificationMessage.data));

            // Display is considered only when neither displayType nor messageType is Hidden,
            // messageType is not Undefined, and notifications are enabled. Otherwise nothing
            // follows the event.
            if (notificationMessage.displayType != NotificationMessage.DisplayType.Hidden &&
                    notificationMessage.messageType != SMMessageType.Hidden && notificationMessage.messageType != SMMessageType.Undefined &&
                    getManager().areNotificationEnabled()) {

                // An undecrypted message is not dispatched here. On the automatic path below, it
                // is dispatched from the key callback after being rebuilt.
                if (!notificationMessage.encryptionFailed) {
                    dispatchMessage(context, notificationMessage, messageBundle);
                }

                // Automatic path: the app is in the background, displayType is not
                // NotificationOnly, and remote display is Automatic. Messages that fail the
                // simplicity test on the next line fall through to the final block instead.
                if (!isAppInForeground && notificationMessage.displayType != NotificationMessage.DisplayType.NotificationOnly &&
                        SMManager.remoteMessageDisplayType == SMRemoteMessageDisplayType.Automatic) {
                    // A message is simple when its main button is absent or has the simple action,
                    // it has no action buttons, and its media URL is null or empty. For example, a
                    // single action button sends it to the later branch.
                    if ((notificationMessage.mainButton == null || notificationMessage.mainButton.action == SMLinkAction.simple) &&
                            ((notificationMessage.actionButtons == null || notificationMessage.actionButtons.length <= 0) &&
                                    (notificationMessage.mediaUrl == null || notificationMessage.mediaUrl.equals("")))) {

                        if (notificationMessage.encryptionFailed) {
                            SMLog.i("SM_SDK", "The message needs decrypting");

                            // The key is fetched asynchronously. On error only a log is written,
                            // and the message is neither dispatched nor shown.
                            getManager().fetchEncryptionKey(new SMCallback() {
                                @Override
                                public void onError(int i, Exception exception) {
                                    SMLog.e("SM_SDK", "Error while retrieving the security key", exception);
                                }

                                @Override
                                public void onSuccess(String PPK) {
                                    // The message is rebuilt from the original bundle before being
                                    // dispatched and shown.
                                    SMNotificationMessage decryptedNotificationMessage = createNotificationMessageFromBundle(messageBundle);

                                    dispatchMessage(context, decryptedNotificationMessage, messageBundle);
                                    showPushNotification(context, decryptedNotificationMessage, messageBundle);
                                }
                            });

                            // Returning here keeps the block below from also scheduling a worker
                            // for the same message while the key request is pending.
                            return;
                        } else {
                            showPushNotification(context, notificationMessage, messageBundle);
                            return;
                        }
                    }
                }

                // Reached in the foreground, or in the background when the automatic path did not
                // apply and remote display is not None.
                if (isAppInForeground || SMManager.remoteMessageDisplayType != SMRemoteMessageDisplayType.None) {
                    // Media to download or a payload to decrypt goes through a network-constrained
                    // worker. Anything else is shown at once.
                    if ((notificationMessage.mediaUrl != null && !notificationMessage.mediaUrl.equals("")) ||
                            notificationMessage.encryptionFailed) {

                        WorkManager workManager = null;
                        try {
                            // A missing WorkManager dependency surfaces as NoClassDefFoundError.
                            // workManager then stays null, and the message is not shown at all.
                            workManager = getWorkManager(context);
                        } catch (NoClassDefFoundError noClassDefFoundError) {
                            SMLog.e("SM_SDK", "WARNING: The Marigold Engage SDK cannot instantiate the androidx.work.WorkManager class, are you missing the 'androidx.work:work-runtime' dependency?", noClassDefFoundError);
                        }

                        if (workManager != null) {
                            try {
                                SMLog.d("SM_SDK", "Schedule a worker to create the notification");
                                WorkRequest.Builder workerReqBuilder = createWorkerBuilder();
                                Constraints.Builder constraintsBuilder = createConstraintsBuilder();
                                // The worker's input is the bundle converted to work data, plus a
                                // NeedsDecryption flag copied from encryptionFailed.
                                Data.Builder dataBuilder = NotificationMessage.toWorkData(messageBundle);
                                dataBuilder.putBoolean("NeedsDecryption", notificationMessage.encryptionFailed);
                                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                                workerReqBuilder.setInputData(dataBuilder.build());
                                workerReqBuilder.setConstraints(constraintsBuilder.build());
                                workerReqBuilder.setInitialDelay(0L, TimeUnit.MILLISECONDS);
                                // Runs that ask for a retry are rescheduled with linear backoff
                                // from the 3000 ms base.
                                workerReqBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 3000L, TimeUnit.MILLISECONDS);

                                // The cast holds because createWorkerBuilder returns a
                                // OneTimeWorkRequest.Builder.
                                OneTimeWorkRequest request = (OneTimeWorkRequest) workerReqBuilder.build();
                                // Work is unique per notification id. APPEND queues a repeated
                                // push with the same id behind the pending one rather than
                                // replacing it.
                                workManager.enqueueUniqueWork(notificationMessage.id, ExistingWorkPolicy.APPEND, request);
                                SMLog.d("SM_SDK", "Worker enqueued");
                            } catch (Exception e) {
                                SMLog.e("SM_SDK", "Error while creating a worker", e);
                            }
                        }
                    } else {
                        getNotificationManager().showNotificationNow(context, notificationMessage, messageBundle);
                    }
                }
            }
        } else {
            SMLog.d("SM_SDK", "Not the payload of a Marigold Engage push, nothing is done.");
        }
    }

    /**
     * The same JSON is parsed twice: once into the message, and once into the bundle that the
     * worker and the key callback reuse.
     */
    void processPushPayload(String payload, Context context) {
        SMNotificationMessage notificationMessage = createNotificationMessageFromString(payload);
        processPushMessage(notificationMessage, context, NotificationMessage.bundleFromJson(payload));
    }
}
