package com.melvarel.sdk;

import android.content.Context;
import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A subclass of {@link ListenableWorker} displaying a notification from its input data.
 */
public class SMNotificationListenableWorker extends ListenableWorker {
    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public SMNotificationListenableWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The future completes either here, with Result.success(), or later through the completer handed
        // to showNotificationWithCallback. The value returned serves only as a label for the
        // future.
        return CallbackToFutureAdapter.getFuture(completer -> {
            SMLog.d("SM_SDK", "The worker scheduled to display the notification started");
            final Data inputData = getInputData();
            // Encrypted payloads wait for the encryption key before the bundle is built. Key
            // errors fail the future.
            if (inputData.getBoolean("NeedsDecryption", false)) {
                final SMCallback encryptionKeyCallback = new SMCallback() {
                @Override
                public void onSuccess(String encryptionKey) {
                    final Bundle bundle = NotificationMessage.dataToBundle(inputData);
                    final SMNotificationMessage message = new SMNotificationMessage(bundle);
                    // The message is dispatched even when its id is empty, in which case no
                    // notification is shown.
                    createPushManager().dispatchMessage(getApplicationContext(), message, bundle);
                    // A missing id, or no pending download (a null result), completes the work
                    // immediately; otherwise the download callback completes it.
                    if (message.id == null || message.id.isEmpty() || createNotificationManager().showNotificationWithCallback(getApplicationContext(), message, bundle, completer) == null) {
                        completer.set(Result.success());
                    }
                }
                @Override
                public void onError(int errorCode, Exception ex) {
                    SMLog.e("SM_SDK", "An error occured while fetching the encryption key", ex);
                    completer.setException(ex);
                }
                };
                getManager().fetchEncryptionKey(encryptionKeyCallback);
                return encryptionKeyCallback;
            } else {
                NotificationMessage message = new NotificationMessage(inputData);
                if (message.id != null && !message.id.isEmpty()) {
                    AfterDownload afterDownload = createNotificationManager().showNotificationWithCallback(getApplicationContext(), message, NotificationMessage.dataToBundle(inputData), completer);
                    if (afterDownload == null) {
                        completer.set(Result.success());
                    }
                    return afterDownload;
                }
                // With no message id, there is nothing to show, so the work completes
                // immediately.
                completer.set(Result.success());
                return "";
            }
        });
    }

    SMManager getManager() {
        return SMManager.getInstance();
    }

    SMNotificationManager createNotificationManager() {
        return new SMNotificationManager();
    }

    PushManager createPushManager() {
        return new PushManager();
    }
}
