/*
 * Builds and sends SDK events and in-app reads to the push web service through WebServiceCaller.
 * sendEvent decides whether to send now or to park the event in CacheManager's event list.
 * dispatchEvent builds the JSON body and picks the endpoint by event type, and the answer decides
 * whether the event is removed, kept or added to the cache. processPendingEvents replays parked
 * events once a device id exists. The device id stored under SMUniqueID decides both whether
 * sending is possible and which endpoint is used.
 */
package com.melvarel.sdk;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Talks to the push web service at SMManager.webServiceUrl:
 * POST devices (SetInfo: registers the device or updates its infos, answers its id),
 * POST devices/{id}/events (every other event), GET devices/{id}/encryptionkey,
 * GET devices/{id}/inappmessages and GET devices/{id}/inappcontents.
 * An event that cannot be sent yet (SDK not started, device not registered) or whose sending
 * failed without an answer or with a 5xx answer waits in the cache until processPendingEvents.
 */
class WebServiceManager {
    /**
     * Infos stored by the SDK that a SetInfo reports
     */
    static final String[] INFO_KEYS = {"RegistrationID", "NotificationEnabled", "NotificationAllowedByOS", "InAppMessageEnabled",
            "SMExternalId", "SMCountry", "SMSDKVersion", "SMSystemVersion", "SMTimeZone", "SMLocationPermission", "FirstLaunch",
            "language", "app_version", "iac_enabled", "iam_enabled"};

    /**
     * Null after the no-argument constructor, in which case sendEvent(SMEvent) falls back to the
     * application context.
     */
    private Context context;

    WebServiceManager() {
    }

    WebServiceManager(Context context) {
        this.context = context;
    }

    void sendEvent(SMEvent event) {
        sendEvent(context != null ? context : getSMManager().application, event);
    }

    void sendEvent(Context context, SMEvent event) {
        // Before the first registration the device id is empty, so only a SetInfo with isDeferred
        // set passes, and any other event is parked.
        if (!getSMManager().started || !canBeSentNow(context, event)) {
            SMLog.d("SM_SDK", "The event " + event.actionType + " waits until the device is registered");
            keepForLater(context, event);
            return;
        }
        dispatchEvent(context, event, false, null);
    }

    /**
     * Sends the event now. An event from the cache (cached) leaves it once the service took it.
     * The event's own Callback is called, then callback.
     */
    void dispatchEvent(Context context, SMEvent event, boolean cached, SMCallback callback) {
        String deviceId = getDeviceId(context);
        // An empty device id makes a SetInfo a registration: buildSetInfo leaves out DeviceId and
        // the body goes to devices.
        boolean registration = event instanceof SMEventSetInfo && deviceId.isEmpty();
        String content;
        try {
            content = registration || event instanceof SMEventSetInfo ? buildSetInfo(context, deviceId).toString() : buildEvent(event).toString();
        } catch (JSONException e) {
            SMLog.e("SM_SDK", "Could not build the event " + event.actionType, e);
            // A body that cannot be built is dropped without calling either callback.
            return;
        }
        // While in flight the event is Sending, so processPendingEvents skips it until an error
        // sets Failed or a success removes it from the cache.
        event.setStatus(SMEvent.Status.Sending);
        String endPoint = event instanceof SMEventSetInfo ? "devices" : "devices/" + deviceId + "/events";
        createCaller().execute(endPoint, "POST", content, SMManager.webServiceUrl, "", deviceId, context, new SMCallback() {
            @Override
            public void onSuccess(String response) {
                SMLog.i("SM_SDK", "Event " + event.actionType + " sent");
                if (cached) {
                    getCacheManager().removeEvent(context, event);
                }
                if (event.Callback != null) event.Callback.onSuccess(response);
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onError(int responseCode, Exception exception) {
                SMLog.e("SM_SDK", "Event " + event.actionType + " not sent (" + responseCode + ")", exception);
                event.setStatus(SMEvent.Status.Failed);
                // A first SetInfo is not kept: the next start sends it again.
                boolean retryLater = responseCode == 0 || responseCode >= 500;
                // A new event that may be retried is parked, and a cached event with a final error
                // leaves the cache. A cached event that may be retried stays, now Failed, for the
                // next processPendingEvents, and a new event with a final error is dropped.
                if (!cached && retryLater && !isFirstSetInfo(event)) {
                    getCacheManager().addEvent(context, event);
                } else if (cached && !retryLater) {
                    getCacheManager().removeEvent(context, event);
                }
                if (event.Callback != null) event.Callback.onError(responseCode, exception);
                if (callback != null) callback.onError(responseCode, exception);
            }
        });
    }

    /**
     * Sends the events waiting in the cache, once the device is registered. Under a legacy key
     * user events are left to SMUserEventService.
     */
    void processPendingEvents(Context context) {
        if (!getSMManager().started || getDeviceId(context).isEmpty()) return;
        // Iterates a copy because dispatchEvent can add to or remove from the cached list while
        // the loop runs.
        for (SMEvent event : new ArrayList<>(getCacheManager().events)) {
            // Skips every type whose name starts with User, such as UserLogin or UserCustomEvent.
            if (SMManager.legacyKeyProvided && event.actionType.toString().startsWith("User")) continue;
            if (event.getStatus() == SMEvent.Status.Sending) continue;
            dispatchEvent(context, event, true, null);
        }
    }

    /**
     * Answers {"EncryptionKey": "..."} for the registered device.
     */
    void getEncryptionKey(Context context, SMCallback callback) {
        get(context, "encryptionkey", callback);
    }

    /**
     * Answers a JSON array of in-app messages.
     */
    void getInAppMessages(Context context, SMCallback callback) {
        get(context, "inappmessages", callback);
    }

    /**
     * Answers a JSON array of in-app contents.
     */
    void getInAppContents(Context context, SMCallback callback) {
        get(context, "inappcontents", callback);
    }

    private void get(Context context, String what, SMCallback callback) {
        String deviceId = getDeviceId(context);
        if (deviceId.isEmpty()) {
            // Fails at once with code 0 and sends no request; the in-app refreshes only log this.
            callback.onError(0, new IllegalStateException("The device is not registered yet"));
            return;
        }
        createCaller().execute("devices/" + deviceId + "/" + what, "GET", "", SMManager.webServiceUrl, "", deviceId, context, callback);
    }

    private boolean canBeSentNow(Context context, SMEvent event) {
        return !getDeviceId(context).isEmpty() || isFirstSetInfo(event);
    }

    private boolean isFirstSetInfo(SMEvent event) {
        return event instanceof SMEventSetInfo && ((SMEventSetInfo) event).isDeferred;
    }

    private void keepForLater(Context context, SMEvent event) {
        // A deferred first SetInfo is never parked, and without a context there is no storage to
        // park it in.
        if (isFirstSetInfo(event) || context == null) return;
        // Failed, not Sending, so processPendingEvents picks it up.
        event.setStatus(SMEvent.Status.Failed);
        getCacheManager().addEvent(context, event);
    }

    JSONObject buildSetInfo(Context context, String deviceId) throws JSONException {
        JSONObject json = new JSONObject();
        // Left out when the device has no id yet, which makes the call a registration.
        if (!deviceId.isEmpty()) json.put("DeviceId", deviceId);
        json.put("Platform", "android");
        json.put("Tablet", SMManager.isTablet);
        json.put("FrameworkType", String.valueOf(SMManager.frameworkType));
        JSONObject infos = new JSONObject();
        Bundle values = getSMManager().getStorageManager().getPreferencesBundle(context, INFO_KEYS);
        for (String key : INFO_KEYS) {
            // Keys missing from storage read as empty and are left out of Infos, so the service
            // sees only values that were set.
            String value = values.getString(key, "");
            if (!value.isEmpty()) infos.put(key, value);
        }
        json.put("Infos", infos);
        return json;
    }

    JSONObject buildEvent(SMEvent event) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Type", event.actionType.toString());
        json.put("Name", event.eventName);
        // A null Profile is sent as an empty string, not left out.
        json.put("Profile", event.Profile != null ? event.Profile : "");
        json.put("Timestamp", event.timestamp);
        json.put("UniqueId", event.uniqueId.toString());
        // new JSONObject(Map) copies the map's entries as the fields of a nested object.
        if (event.Data != null) json.put("Data", new JSONObject(event.Data));
        if (event instanceof SMEventAction) {
            SMEventAction action = (SMEventAction) event;
            json.put("PushId", action.PushID);
            json.put("LogicalType", String.valueOf(action.logicalType));
        }
        if (event instanceof SMEventButtonClick) {
            SMEventButtonClick click = (SMEventButtonClick) event;
            json.put("ButtonId", click.BtnID);
            json.put("ButtonLabel", click.BtnLabel);
            if (click.BtnData != null) json.put("ButtonData", new JSONObject(click.BtnData));
        }
        // DisplayMode is added only for push-opened events that carry one.
        if (event instanceof SMEventPushOpened && ((SMEventPushOpened) event).displayMode != null) {
            json.put("DisplayMode", ((SMEventPushOpened) event).displayMode.toString());
        }
        return json;
    }

    String getDeviceId(Context context) {
        // A null context reads as not registered, which blocks both sending and reads.
        return context == null ? "" : getSMManager().getStorageManager().getString(context, "SMUniqueID");
    }

    WebServiceCaller createCaller() {
        return new WebServiceCaller();
    }

    CacheManager getCacheManager() {
        return getSMManager().getCacheManager();
    }

    SMManager getSMManager() {
        return SMManager.getInstance();
    }
}
