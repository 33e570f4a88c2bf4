/*
 * Turns a NotificationMessage into a posted Android notification and keeps the SDK's default
 * notification channel in step with SMManager's static channel settings. Both show methods call
 * displayNotification with a null ptype. It checks the posting permission, fills a builder held in
 * a field, adds up to three action buttons and a content intent from createPendingIntent, then
 * passes the result to postNotification. For media type "3" with a URL, posting waits for an image
 * download, and the download callback also completes the worker's completer.
 * createNotificationChannel creates the default channel when it is absent and otherwise rewrites
 * only its name and description.
 */
package com.melvarel.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.ListenableWorker;

class SMNotificationManager {

    /**
     * Used only when displayNotification gets a non-null ptype. Both show methods pass null, so
     * their notifications take getDefaultChannelId instead.
     */
    final String channelId = "SMChannel002";
    /**
     * Reassigned on every displayNotification call. When the image arrives, the download callback
     * reads this field, not a builder captured when the call began.
     */
    private NotificationCompat.Builder notifBuilder;

    /**
     * Returns the download callback when an image download was started, and null otherwise: on a
     * missing permission, when no image media applies, or after a caught error. The completer is
     * completed only inside that callback, so when null comes back the caller must finish its own
     * work result.
     */
    @SuppressLint("LaunchActivityFromNotification")
    private AfterDownload displayNotification(Context context, NotificationMessage notif, Bundle extras, String ptype, CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {

        AfterDownload afterDownload = null;

        // SDK versions above 32 need the POST_NOTIFICATIONS runtime permission. Without it nothing
        // is built or posted, and null is returned.
        if(getDeviceManager().getSdkVersion() > 32) {
            if (!getPermissionManager().hasPermissions(context, new String[]{Manifest.permission.POST_NOTIFICATIONS})) {
                SMLog.d("SM_SDK", "The permission to post notifications was not granted, therefore the notification will not be created as it will not display anyway");
                return null;
            }
        }

        SMManager manager = getSMManager();
        Bitmap iconBitmap = manager.getNotificationLargeIcon();

        // The message id string becomes the notification tag and its hashCode the content intent's
        // request code. postNotification takes them in that order and uses the int only in its log
        // line.
        int notificationId = notif.id.hashCode();
        String applicationId = notif.id;
        final int color = manager.getNotificationIconColor();

        try {

            try {
                // Fails when the builder does not accept a channel id
                NotificationCompat.Builder.class
                        .getConstructor(Context.class, String.class);
                // This local shadows the field. A non-null ptype picks the field's channel; null
                // picks the configured or fallback default id.
                String channelId = ptype != null ? this.channelId : getDefaultChannelId();
                notifBuilder = newBuilderWithChannel(context, channelId);
            } catch (Exception e) {
                // Reached when the reflective constructor lookup or the channel-aware builder
                // throws. The builder then has no channel id.
                notifBuilder = newBuilder(context);
            }

            notifBuilder.setSmallIcon(manager.getNotificationSmallIcon());
            if (iconBitmap != null) {
                notifBuilder.setLargeIcon(iconBitmap);
            }
            notifBuilder.setContentTitle(notif.alertTitle)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(notif.alertBody))
                    .setContentText(notif.alertBody);

            // Overriding the default color with the custom one if supplied
            if (color != 0) {
                notifBuilder.setColor(color);
            }
            // Lights, vibration and sound are set per notification only below API 26 and only with
            // a null ptype. On 26 and above these come from the channel set up in
            // createNotificationChannel.
            if (ptype == null && getDeviceManager().getSdkVersion() < 26) {
                notifBuilder.setLights(0xff00ff00, 1000, 500);
                notifBuilder.setVibrate(new long[]{0, 250});
                String sound = notif.sound;
                // A non-empty sound value only switches on the device default sound; the named
                // sound itself is not used.
                if (sound != null && !sound.equals("")) {
                    notifBuilder.setDefaults(Notification.DEFAULT_SOUND);
                }
            }
            int availableActionButtons = 3;
            if (notif.actionButtons != null) {
                int validButtons = 0;
                for (SMNotificationButton button : notif.actionButtons) {
                    // On Android, only three buttons are allowed
                    if (validButtons >= availableActionButtons) {
                        break;
                    }
                    // Each button's request code is the hash of the message id and its own id, so
                    // buttons with equal ids in different messages get separate request codes.
                    PendingIntent pendingIntent = createPendingIntent(context, true, (notif.id + button.id).hashCode(), button, notif, extras);
                    notifBuilder.addAction(0, button.label, pendingIntent);
                    validButtons++;
                }
            }

            // The main action is always built as a non-button intent, so even a simple action
            // opens an activity rather than sending a broadcast.
            PendingIntent pendingIntent = createPendingIntent(context, false, notificationId, notif.mainButton, notif, extras);

            notifBuilder.setContentIntent(pendingIntent);
            // postNotification also ORs FLAG_AUTO_CANCEL into the built notification.
            notifBuilder.setAutoCancel(true);

            // A non-empty URL needs a non-null mediaType. A null one makes toLowerCase throw, the
            // outer catch logs it, and nothing is posted.
            if (notif.mediaUrl != null && !notif.mediaUrl.equals("")) {
                // Only the lowercased type "3" changes the notification. "video", "sound" and any
                // other value leave it as text, and it is posted at once below.
                switch (notif.mediaType.toLowerCase()) {
                    case "video":
                        break;
                    case "sound":
                        break;
                    // Only this media type is downloaded and shown as a big picture
                    case "3": {
                        // Posts in both outcomes. A downloaded bitmap becomes the big picture and
                        // the large icon, and the configured large icon is kept for the expanded
                        // view. A null bitmap posts the text-style notification unchanged. The
                        // worker result is success either way.
                        afterDownload = new AfterDownload() {
                            @Override
                            public void onAfterDownload(Bitmap url) {
                                SMLog.i("SM_SDK", "onAfterDownload...");
                                if (url != null) {
                                    SMLog.i("SM_SDK", "Image downloaded correctly");
                                    NotificationCompat.BigPictureStyle style = newBigPictureStyle();
                                    style.bigPicture(url);
                                    style.bigLargeIcon(iconBitmap);
                                    notifBuilder.setLargeIcon(url);
                                    notifBuilder.setStyle(style);
                                    postNotification(context, notifBuilder, applicationId, notificationId);
                                } else {
                                    postNotification(context, notifBuilder, applicationId, notificationId);
                                }
                                if (completer != null) {
                                    completer.set(ListenableWorker.Result.success());
                                }
                            }
                        };
                        // Posting is left to the callback. afterDownload is now non-null, which
                        // skips the immediate post below and is what the caller receives.
                        getDownloadImage().execute(notif.mediaUrl, afterDownload);
                        break;
                    }
                    default:
                        break;
                }
            }

            if (afterDownload == null) {
                postNotification(context, notifBuilder, applicationId, notificationId);
            }

        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while creating the notification", e);
        }

        return afterDownload;

    }

    /**
     * Posts with the message id as tag and numeric id 0, so notifications differ by tag alone and
     * a later message with the same id replaces the one shown. The int parameter appears only in
     * the log. Errors from build or notify are logged and swallowed.
     */
    void postNotification(Context context, NotificationCompat.Builder notificationBuilder, String tag, int applicationId) {

        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            Notification notif = notificationBuilder.build();
            notif.flags |= Notification.FLAG_AUTO_CANCEL;

            SMLog.d("SM_SDK", "Displaying the notification " + applicationId);
            notificationManager.notify(tag, 0, notif);
        }
        catch (Exception e) {
            SMLog.e("SM_SDK", "Error while trying to display the notification", e);
        }

    }

    /**
     * Creates the default channel once and, on later calls, updates its name and description to
     * match SMManager's static settings. Does nothing below API 26.
     */
    @TargetApi(26)
    void createNotificationChannel(Context context){


        if(getDeviceManager().getSdkVersion() >= 26) {

            boolean isChannelAvailable = false;

            try {
                // The return value is ignored. The channel counts as unavailable only if this call
                // throws.
                getDeviceManager().hasClass("android.app.NotificationChannel");
                isChannelAvailable = true;
            }
            catch(Exception e) {
            }

            if (isChannelAvailable) {

                String channelId = getDefaultChannelId();
                NotificationManagerCompat nm = NotificationManagerCompat.from(context);

                // Null means no channel with this id exists yet on the device.
                NotificationChannel curChannel = nm.getNotificationChannel(channelId);

                if (curChannel == null) {
                    // The name falls back to "SMDefaultChannel" when none is configured. The
                    // description is set as configured, even when it is null.
                    String channelName = "SMDefaultChannel";
                    if (SMManager.notificationChannelName != null && !"".equals(SMManager.notificationChannelName)) {
                        channelName = SMManager.notificationChannelName;
                    }

                    NotificationChannel channel = createChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.setLightColor(Color.GREEN);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{0, 250});
                    channel.setDescription(SMManager.notificationChannelDescription);
                    nm.createNotificationChannel(channel);
                }
                else {
                    boolean update = false;
                    String channelName = curChannel.getName() != null ? curChannel.getName().toString() : "";
                    String channelDescription = curChannel.getDescription();

                    // A configured name is applied only when it is non-empty, differs from the
                    // current name and is not "SMDefaultChannel", so the fallback name never
                    // overwrites a name. Example: current "Offers", configured "SMDefaultChannel":
                    // no change.
                    if (SMManager.notificationChannelName != null && !"".equals(SMManager.notificationChannelName)
                            && !"SMDefaultChannel".equals(SMManager.notificationChannelName)
                            && !channelName.equals(SMManager.notificationChannelName)) {
                        curChannel.setName(SMManager.notificationChannelName);
                        update = true;
                    }
                    if (SMManager.notificationChannelDescription != null && !"".equals(SMManager.notificationChannelDescription)
                            && (channelDescription == null || !channelDescription.equals(SMManager.notificationChannelDescription))) {
                        curChannel.setDescription(SMManager.notificationChannelDescription);
                        update = true;
                    }

                    if (update) {
                        // Submitting a channel again with an existing id updates its name and
                        // description. This is done only when one of them changed.
                        nm.createNotificationChannel(curChannel);
                    }
                }
            }
        }
    }

    @TargetApi(26)
    void ensureChannels(){
    }

    AfterDownload showNotificationWithCallback(Context context, NotificationMessage notif, Bundle extras, CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
        // ptype is null here. The returned callback, or null, tells the caller whether the
        // completer will be completed later.
        return displayNotification(context, notif, extras,null, completer);
    }

    void showNotificationNow(Context context, NotificationMessage notif, Bundle extras) {
        displayNotification(context, notif, extras,null, null);
    }

    /**
     * Returns the configured channel id, or "SMChannel001" when it is null or empty; this is not
     * the channelId field's value.
     */
    String getDefaultChannelId() {
        if(SMManager.notificationChannelId == null || "".equals(SMManager.notificationChannelId)) {
            return "SMChannel001";
        }

        return SMManager.notificationChannelId;
    }

    DeviceManager getDeviceManager() {
        return new DeviceManager();
    }

    PermissionManager getPermissionManager() {return new PermissionManager();}

    DownloadImage getDownloadImage() {
        return new DownloadImage();
    }

    Intent newIntent() {
        return new Intent();
    }

    @TargetApi(26)
    NotificationChannel createChannel(String channelId, String channelName, int style) {
        return new NotificationChannel(channelId, channelName, style);
    }

    NotificationCompat.Builder newBuilder(Context context) {
        return new NotificationCompat.Builder(context);
    }

    NotificationCompat.Builder newBuilderWithChannel(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * Builds the tap intent for the content (isButton false) or for one action button.
     * applicationId becomes the PendingIntent request code, so different messages and buttons get
     * separate codes.
     */
    PendingIntent createPendingIntent(Context context, boolean isButton, int applicationId, SMNotificationButton notifButton, NotificationMessage notif, Bundle extras) {

        Intent intent = newIntent();

        // DisplayMessage is true for a content tap on a message with no display type, and for any
        // tap when the type is ShowInApp. Example: an action button on a message with a null
        // display type gets false.
        intent.putExtra("DisplayMessage", (!isButton && notif.displayType == null) || notif.displayType == NotificationMessage.DisplayType.ShowInApp);
        intent.putExtra("NotificationId", notif.id);

        // Extras are copied after the two fixed keys, so caller extras with the same names replace
        // them. buttonId is written afterwards and wins.
        intent.putExtras(extras);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (isButton && notifButton != null) {
            intent.putExtra("buttonId", notifButton.id);
        }

        PendingIntent pendingIntent;
        // Simple action buttons go to SMNotificationButtonActionReceiver as a broadcast and open
        // no activity.
        if (isButton && notifButton != null && notifButton.action == SMLinkAction.simple) {
            intent.setClass(context, SMNotificationButtonActionReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(context, applicationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            return pendingIntent;
        } else {
            // A deeplink, from a button or the main action, opens its value as an ACTION_VIEW URI.
            // Everything else opens SMManager.NOTIFICATION_ACTIVITY.
            if (notifButton != null && notifButton.action == SMLinkAction.deeplink) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(notifButton.value));
            }
            else {
                intent.setClass(context, SMManager.NOTIFICATION_ACTIVITY);
            }
            // In the foreground, TaskStackBuilder launches the activity with its parent stack;
            // otherwise a plain activity PendingIntent is used. Both are one-shot and immutable,
            // like the broadcast.
            if(getSMManager().getApplicationStateHandler().isInForeground()) {
                TaskStackBuilder taskStackBuilder = getTaskStackBuilder(context);

                taskStackBuilder.addNextIntentWithParentStack(intent);
                pendingIntent = taskStackBuilder.getPendingIntent(applicationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                return pendingIntent;
            }
            pendingIntent = PendingIntent.getActivity(context, applicationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }

    NotificationCompat.BigPictureStyle newBigPictureStyle() {
        return new NotificationCompat.BigPictureStyle();
    }

    SMManager getSMManager() {
        return SMManager.getInstance();
    }

    TaskStackBuilder getTaskStackBuilder(Context context) {
        return TaskStackBuilder.create(context);
    }
}
