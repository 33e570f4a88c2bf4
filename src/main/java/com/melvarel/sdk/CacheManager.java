package com.melvarel.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the SDK keeps between starts: the events not yet taken by the push web service, the
 * in-app messages and contents (each list in its own file), and the last push received (in the
 * preferences).
 */
class CacheManager {
    static final String EVENTS_FILE = "SMEvents";
    static final String MESSAGES_FILE = "SMInAppMessages";
    static final String CONTENTS_FILE = "SMInAppContents";
    /**
     * Keys of a push payload, as NotificationMessage reads them
     */
    static final String[] PUSH_KEYS = {"aps", "pushType", "pushMedia", "btn", "mainAction", "sm"};

    /**
     * Events not yet taken by the web service
     */
    List<SMEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Events handed to SMUserEventService
     */
    ConcurrentLinkedQueue<SMEvent> pendingEvents = new ConcurrentLinkedQueue<>();
    /**
     * Events as they were read at the last load
     */
    List<SMEvent> savedEvents = new ArrayList<>();
    List<SMInAppMessage> inAppMessages = new CopyOnWriteArrayList<>();
    List<SMInAppContent> inAppContents = new CopyOnWriteArrayList<>();
    boolean messagesLoaded = false;

    void loadAll(Application application) {
        setEvents(StorageManager.readFile(application, EVENTS_FILE));
        setMessages(StorageManager.readFile(application, MESSAGES_FILE));
        setContents(StorageManager.readFile(application, CONTENTS_FILE));
        messagesLoaded = true;
    }

    void loadEventsAsync(Application application, GlobalCallback callback) {
        getStorageManager().readAsync(application, EVENTS_FILE, result -> {
            setEvents(result);
            if (callback != null) callback.onComplete(result);
        });
    }

    void loadMessagesAsync(Context context, GlobalCallback callback) {
        getStorageManager().readAsync(context, MESSAGES_FILE, messages -> {
            setMessages(messages);
            getStorageManager().readAsync(context, CONTENTS_FILE, contents -> {
                setContents(contents);
                messagesLoaded = true;
                if (callback != null) callback.onComplete(null);
            });
        });
    }

    /**
     * Forgets everything, in memory and in storage.
     */
    void clearCache(Application application) {
        events.clear();
        pendingEvents.clear();
        savedEvents = new ArrayList<>();
        inAppMessages.clear();
        inAppContents.clear();
        application.deleteFile(EVENTS_FILE);
        application.deleteFile(MESSAGES_FILE);
        application.deleteFile(CONTENTS_FILE);
        getStorageManager().savePreferencesBundle(application, new Bundle(), PUSH_KEYS);
    }

    /**
     * An event for SMUserEventService, already in events.
     */
    void saveEvent(Context context, SMEvent event) {
        pendingEvents.add(event);
        persist(context);
    }

    void addEvent(Context context, SMEvent event) {
        if (!events.contains(event)) events.add(event);
        persist(context);
    }

    void removeEvent(Context context, SMEvent event) {
        if (events.remove(event)) persist(context);
    }

    void persist(Context context) {
        getStorageManager().writeAsync(context, EVENTS_FILE, new ArrayList<>(events));
    }

    void saveMessages(Context context) {
        getStorageManager().writeAsync(context, MESSAGES_FILE, new ArrayList<>(inAppMessages));
    }

    void saveContents(Context context) {
        getStorageManager().writeAsync(context, CONTENTS_FILE, new ArrayList<>(inAppContents));
    }

    void saveLastReceivedNotification(Context context, Bundle extras) {
        getStorageManager().savePreferencesBundle(context, extras, PUSH_KEYS);
    }

    /**
     * The payload of the last push received, or null when there was none.
     */
    Bundle getLastReceivedNotification() {
        Application application = SMManager.getInstance().application;
        if (application == null) return null;
        Bundle extras = getStorageManager().getPreferencesBundle(application, PUSH_KEYS);
        return extras.getString("sm", "").isEmpty() ? null : extras;
    }

    @SuppressWarnings("unchecked")
    private void setEvents(Object stored) {
        savedEvents = stored instanceof List ? new ArrayList<>((List<SMEvent>) stored) : new ArrayList<>();
        events.clear();
        events.addAll(savedEvents);
    }

    /**
     * Messages past their expiration date, or older than the clear-cache interval, are dropped.
     */
    @SuppressWarnings("unchecked")
    private void setMessages(Object stored) {
        inAppMessages.clear();
        if (!(stored instanceof List)) return;
        long now = System.currentTimeMillis();
        for (SMInAppMessage message : (List<SMInAppMessage>) stored) {
            if (!isOutdated(message.expirationDate, message.receptionDate, now)) inAppMessages.add(message);
        }
    }

    @SuppressWarnings("unchecked")
    private void setContents(Object stored) {
        inAppContents.clear();
        if (!(stored instanceof List)) return;
        long now = System.currentTimeMillis();
        for (SMInAppContent content : (List<SMInAppContent>) stored) {
            if (!isOutdated(content.expirationDate, 0, now)) inAppContents.add(content);
        }
    }

    boolean isOutdated(long expirationDate, long receptionDate, long now) {
        SMClearCache interval = SMManager.clearCacheInterval;
        if (expirationDate > 0 && expirationDate < now) return true;
        if (interval == SMClearCache.None) return false;
        return interval != null && interval.maxAge > 0 && receptionDate > 0 && receptionDate < now - interval.maxAge;
    }

    StorageManager getStorageManager() {
        return SMManager.getInstance().getStorageManager();
    }
}
