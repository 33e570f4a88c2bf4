/*
 * Keeps the in-app message list in CacheManager and lets the host read, show, mark and delete
 * messages. refresh replaces the list with the web service's array, carrying over the reception
 * date and the seen and dismissed state by id, and keeps the messages that came from pushes.
 * addInAppMessage inserts push messages directly. Every change is saved through CacheManager, and
 * changes to the list post the messages that are not deleted to the observers through publish.
 */
package com.melvarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app messages: fetched from the push web service at the refresh interval, or copied from
 * pushes, kept by CacheManager with their seen and deleted state.
 */
class InAppMessageManager {
    static final String LAST_REFRESH_KEY = "InAppMessageLastRefresh";

    /**
     * Fetches the messages when they are enabled and the refresh interval has passed since the
     * last fetch. Messages already known keep their seen and deleted state.
     */
    void refresh(Context context) {
        SMInAppRefreshType refreshType = SMManager.inAppMessageRefreshType;
        if (!SMManager.inAppMessagesEnabled || refreshType == null || refreshType == SMInAppRefreshType.None) return;
        StorageManager storage = getSMManager().getStorageManager();
        long now = System.currentTimeMillis();
        // The same gate as for contents: with Daily, a last refresh 25 hours ago leads to a fetch,
        // and one 23 hours ago does not.
        if (now - parseLong(storage.getString(context, LAST_REFRESH_KEY)) < refreshType.interval) return;

        getSMManager().getWebServiceManager().getInAppMessages(context, new SMCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    List<SMInAppMessage> merged = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        SMInAppMessage message = new SMInAppMessage(array.get(i).toString());
                        SMInAppMessage known = find(message.id);
                        // New messages take the fetch time; known ones keep their first reception
                        // date.
                        message.receptionDate = known != null ? known.receptionDate : now;
                        message.seen = known != null && known.seen;
                        // Carrying dismissed over is what keeps a deleted message out of the
                        // visible list after a fetch.
                        message.dismissed = known != null && known.dismissed;
                        merged.add(message);
                    }
                    // Messages copied from pushes are not known to the list of the web service
                    for (SMInAppMessage known : getCache().inAppMessages) {
                        // Cached messages that are not push copies and are absent from the
                        // response are dropped here.
                        if (known.logicalType == BaseMessage.LogicalType.push && !merged.contains(known)) merged.add(known);
                    }
                    // Clearing and refilling the same list object keeps existing holders of it
                    // current; a parse error earlier leaves the old list and the refresh stamp
                    // untouched.
                    getCache().inAppMessages.clear();
                    getCache().inAppMessages.addAll(merged);
                    getCache().saveMessages(context);
                    storage.saveString(context, LAST_REFRESH_KEY, String.valueOf(now));
                    SMLog.i("SM_SDK", array.length() + " in-app messages received");
                    publish();
                } catch (Exception e) {
                    SMLog.e("SM_SDK", "Could not read the in-app messages", e);
                }
            }

            @Override
            public void onError(int responseCode, Exception exception) {
                SMLog.e("SM_SDK", "Could not fetch the in-app messages", exception);
            }
        });
    }

    /**
     * The messages not deleted, once the cache is loaded.
     */
    void getMessages(Context context, SMInAppMessageReturn callback) {
        if (!getCache().messagesLoaded && SMManager.loadCacheAsynchronously) {
            // The list is built only when the callback runs, so it reflects the cache as loaded.
            getCache().loadMessagesAsync(context, result -> callback.onRetrieve(visibleMessages()));
        } else {
            callback.onRetrieve(visibleMessages());
        }
    }

    void displayMessage(String messageId, Activity activity) {
        SMInAppMessage message = find(messageId);
        // An unknown id only logs at debug level and shows nothing.
        if (message == null) {
            SMLog.d("SM_SDK", "No in-app message with the id " + messageId);
            return;
        }
        new NotificationMessageDisplayer().display(activity, message);
    }

    void markAsSeen(Context context, SMInAppMessage message) {
        setSeen(context, message, true);
    }

    void markAsUnseen(Context context, SMInAppMessage message) {
        setSeen(context, message, false);
    }

    void deleteMessage(Context context, String messageId) {
        deleteMessages(context, new String[]{messageId});
    }

    /**
     * Deleted messages stay known, so a later fetch does not bring them back.
     */
    void deleteMessages(Context context, String[] messageIds) {
        for (String messageId : messageIds) {
            SMInAppMessage message = find(messageId);
            // Unknown ids are skipped; the list is saved and published once for the whole batch.
            if (message != null) message.dismissed = true;
        }
        getCache().saveMessages(context);
        publish();
    }

    /**
     * Keeps the push as the last one received.
     */
    void handlePushBundle(Context context, Bundle extras) {
        if (extras != null) getCache().saveLastReceivedNotification(context, extras);
    }

    /**
     * Adds the in-app message of a push to the list, in place of one with the same id.
     */
    void addInAppMessage(Context context, SMInAppMessage message) {
        message.receptionDate = System.currentTimeMillis();
        // Removing before adding keeps one entry per equal message, and the new one goes to the
        // end of the list.
        getCache().inAppMessages.remove(message);
        getCache().inAppMessages.add(message);
        getCache().saveMessages(context);
        publish();
    }

    /**
     * Updates both the given object and the cached one with its id, since they can be different
     * instances; a change of seen state is saved but not published.
     */
    private void setSeen(Context context, SMInAppMessage message, boolean seen) {
        message.seen = seen;
        SMInAppMessage known = find(message.id);
        if (known != null) known.seen = seen;
        getCache().saveMessages(context);
    }

    private ArrayList<SMInAppMessage> visibleMessages() {
        ArrayList<SMInAppMessage> visible = new ArrayList<>();
        for (SMInAppMessage message : getCache().inAppMessages) {
            if (!message.dismissed) visible.add(message);
        }
        return visible;
    }

    /**
     * Observers get a fresh array of the messages that are not dismissed, never the cache list
     * itself.
     */
    private void publish() {
        getSMManager().getObserverManager().getInAppMessagesEvent().postValue(visibleMessages().toArray(new SMInAppMessage[0]));
    }

    private SMInAppMessage find(String messageId) {
        for (SMInAppMessage message : getCache().inAppMessages) {
            if (message.id.equals(messageId)) return message;
        }
        return null;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so an unset refresh stamp always counts as
     * long ago.
     */
    static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    CacheManager getCache() {
        return getSMManager().getCacheManager();
    }

    SMManager getSMManager() {
        return SMManager.getInstance();
    }
}
