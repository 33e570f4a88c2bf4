/*
 * Holds the SDK's configuration and runtime state, mostly in static fields, and exposes one shared
 * instance through which an app starts the SDK, switches notifications and in-app messages on or
 * off, reports message events and handles push intents. start or reload copies SMSettings into the
 * statics and checks that an Application, a URL, a client id and one of the two keys are present.
 * Only then is started set and the SDK loads caches, compares device info with stored values,
 * sends a SetInfo event and fetches a push token. The first SetInfo response supplies the device
 * id, after which pending events are processed and the in-app lists refreshed. Most public methods
 * read or write flags through StorageManager, send events through WebServiceManager, and log
 * exceptions instead of throwing them.
 */
package com.melvarel.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Singleton class; this is the entry point of the Engage SDK.
 */
public class SMManager {
    // **********************************
    // *             Misc               *
    // **********************************
    private static final SMManager INSTANCE = new SMManager();
    /**
     * Reported to the server under SMSDKVersion, through getSdkVersion, as part of the device info
     * map.
     */
    public static final String VERSION_LIB = "4.5.0";
    /**
     * Filled only by initUserAgent, and only on API levels below JELLY_BEAN_MR2; on newer devices
     * this class leaves it null.
     */
    static String userAgent;
    /**
     * The endpoint and credentials are static, so every manager reads the same values. start fills
     * each one only while it is still empty, while reload always overwrites them.
     * isConfigurationValid needs a non-empty webServiceUrl and clientId, plus at least one of
     * apiKey or legacyPrivateKey.
     */
    static String apiKey = "";
    static String legacyPrivateKey = "";
    static String clientId = "";
    /**
     * Replaced by fetchEncryptionKey with the EncryptionKey field of the server response, or with
     * an empty string when that response can't be parsed.
     */
    static String encryptionKey = "";
    static String webServiceUrl = "";
    /**
     * start replaces this only while it is null or still Auto, so a non-Auto value set by an
     * earlier call survives a later start; reload always replaces it.
     */
    static SMClearCache clearCacheInterval = SMClearCache.Auto;
    /**
     * When start or reload gets a non-null refresh type from the settings, that value is also
     * persisted as InAppMessageRefreshType, so the choice is restored on the next launch.
     */
    static SMInAppRefreshType inAppMessageRefreshType = SMInAppRefreshType.None;
    static SMInAppRefreshType inAppContentRefreshType = SMInAppRefreshType.None;
    static SMRemoteMessageDisplayType remoteMessageDisplayType = SMRemoteMessageDisplayType.Automatic;
    static boolean enableNotifications = true;
    /**
     * Becomes true once a SetInfo response yields a non-empty device id. start reloads it from the
     * stored status "sent", and reload clears it when the account changes. It decides whether
     * start sends the first SetInfo, with its device-id callback, or an ordinary one.
     */
    static boolean firstSetInfoSent = false;
    /**
     * Set by start whenever the settings carry an in-app content refresh type; this class only
     * writes it and sends it in the legacy info map.
     */
    static boolean inAppContentEnabled = false;
    static boolean inAppMessagesEnabled = false;
    static boolean geolocationEnabled = false;
    static boolean loadCacheAsynchronously = false;
    /**
     * When true, fetchFcmToken and fetchHmsToken both return without doing anything, so the app
     * must supply the token itself, for example through setFirebaseToken.
     */
    static boolean doNotFetchToken = false;
    static boolean doNotListenToPush = false;
    static boolean addInAppMessageFromPushToList = false;
    static int eventCounter = 0;
    /**
     * Loaded from the stored RegistrationID value during start.
     */
    static String registrationId = "";
    static boolean debugMode = false;
    static SMWebViewNavigationOverride webViewNavigationOverride = null;
    /**
     * Set during start from isHmsOnlyAvailable; it makes start fetch the Huawei token instead of
     * the Firebase one.
     */
    static boolean huaweiOnly = false;
    /**
     * True when a non-empty legacy private key is configured. It chooses the device-info fields
     * that are sent and the JSON key read for the device id. It also decides whether opt-out
     * events are sent, and whether sendSMEvent caches events for SMUserEventService instead of
     * sending them straight away.
     */
    static boolean legacyKeyProvided = false;
    static boolean isTablet = false;
    static String notificationChannelId = "";
    static String notificationChannelName = "";
    static String notificationChannelDescription = "";
    static SMFrameworkType frameworkType = SMFrameworkType.none;
    static long lastSentTimestamp = 0;
    static boolean isStarted = false;

    // **********************************
    // *      Notification Icons        *
    // **********************************
    int notificationSmallIcon = R.drawable.ic_stat_name;
    /**
     * Resource id decoded by getNotificationLargeIcon; it is 0 until setNotificationLargeIcon is
     * called.
     */
    int notificationLargeIcon;
    int notificationIconColor;

    // **********************************
    // *         Application            *
    // **********************************
    Application application;
    /**
     * Set only after isConfigurationValid passes in start or reload, and cleared when either of
     * them throws; enableNotifications and enableInAppMessages do nothing while it is false.
     */
    boolean started;

    /**
     * Created lazily by getApplicationStateHandler and registered for activity lifecycle callbacks
     * when start receives an Application.
     */
    private ApplicationStateHandler applicationStateHandler;

    /**
     * Broadcast action and extra names, each marked for removal.
     */
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_EVENT_WILL_DISMISS_NOTIFICATION = "SMEventWillDismissNotification";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_EVENT_WILL_DISPLAY_NOTIFICATION = "SMEventWillDisplayNotification";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_DATA_GCM_TOKEN = "SMDataGCMToken";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_EVENT_RECEIVED_GCM_TOKEN = "SMReceivedGCMToken";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_EVENT_RECEIVED_IN_APP_MESSAGE = "SMReceivedInAppMessage";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_DATA_IN_APP_MESSAGES = "SMDataInAppMessages";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_EVENT_RECEIVED_IN_APP_CONTENTS = "SMReceivedInAppContent";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_DATA_IN_APP_CONTENTS = "SMDataInAppContents";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_EVENT_BUTTON_CLICKED = "SMEventButtonClicked";
    @Deprecated(forRemoval = true, since = "3.0.0")
    public static final String BROADCAST_DATA_BUTTON = "SMDataButton";
    public static boolean DEBUG = false;
    /**
     * Public and mutable, so an app can point it at its own Activity class; SMNotificationActivity
     * is the default.
     */
    public static Class<? extends Activity> NOTIFICATION_ACTIVITY = SMNotificationActivity.class;
    public static Class<? extends Activity> MAIN_ACTIVITY = null;



    /**
     * These keys and the other info-map keys are also StorageManager keys. Renaming one makes its
     * stored value read as changed on the next start, which triggers a SetInfo.
     */
    final String countryKey = "SMCountry";
    final String firstLaunchKey = "FirstLaunch";
    final String firstSetInfoStatusKey = "SMFirstSetInfoStatus";

    // **********************************
    // *           Managers             *
    // **********************************
    private NotificationManagerCompat notificationManager;
    private WebServiceManager webServiceManager;
    private StorageManager storageManager;
    private CacheManager cacheManager;
    private InAppContentManager inAppContentManager;
    boolean hasPendingEvents = false;
    /**
     * Created eagerly; getObserverManager still rebuilds it if something sets it to null.
     */
    SMObserverManager observerManager = new SMObserverManager();

    // Package-private: the shared instance is obtained through getInstance()
    SMManager() {
    }

    /**
     * Builds the snapshot of device facts that start compares with stored values each time it
     * runs. FirstLaunch is always "false", so it differs from storage only until the first save.
     * Legacy-key setups add language, app version and both in-app flags, while API-key setups add
     * only the country. Every value is a string because filterChangedValues compares against
     * stored strings; a granted permission becomes "true".
     */
    private HashMap<String, String> getInfoCurrentValues() {
        HashMap<String, String> infoValues;
        infoValues = new HashMap<>();
        infoValues.put(firstLaunchKey, "false");
        // Checked with the Application instance, so setApplication or start with an Application
        // must come before this runs.
        infoValues.put("SMLocationPermission", String.valueOf(createPermissionManager().hasPermissions(this.application, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})));
        infoValues.put("NotificationAllowedByOS", String.valueOf(createDeviceManager().areNotificationsEnabled(application)));
        infoValues.put("SMSDKVersion", getSdkVersion());
        infoValues.put("SMSystemVersion", getSystemVersion());
        // The display name is requested in English so that changing the device language alone
        // doesn't turn into a changed time-zone value and an extra SetInfo.
        infoValues.put("SMTimeZone", getTimeZone().getDisplayName(Locale.ENGLISH));
        if (legacyKeyProvided) {
            infoValues.put("language", createDeviceManager().getLanguage(application));
            infoValues.put("app_version", createDeviceManager().getAppVersion(application));
            infoValues.put("iac_enabled", String.valueOf(inAppContentEnabled));
            infoValues.put("iam_enabled", String.valueOf(inAppMessagesEnabled));
        } else {
            infoValues.put(countryKey, createDeviceManager().getCountry(application));
        }
        return infoValues;
    }

    NotificationMessage createNotificationMessage(Bundle extras) {
        return new NotificationMessage(extras);
    }

    String getSdkVersion() {
        return VERSION_LIB;
    }

    String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Checks every requirement instead of stopping at the first failure, so each missing item gets
     * its own log line. Either key is enough: an empty apiKey with a non-empty legacyPrivateKey
     * passes.
     */
    boolean isConfigurationValid() {
        boolean configurationValid = true;

        if (application == null) {
            SMLog.d("SM_SDK", "The instance of Application is missing, the Marigold Engage Mobile SDK will not start correctly");
            configurationValid = false;
        }
        if (SMManager.webServiceUrl == null || SMManager.webServiceUrl.equals("")) {
            SMLog.d("SM_SDK", "The web service URL is missing, the Marigold Engage Mobile SDK will not start correctly");
            configurationValid = false;
        }
        if (SMManager.clientId == null || SMManager.clientId.equals("")) {
            SMLog.d("SM_SDK", "The client id is missing, the Marigold Engage Mobile SDK will not start correctly");
            configurationValid = false;
        }
        if ((SMManager.apiKey == null || SMManager.apiKey.equals("")) && (SMManager.legacyPrivateKey == null || SMManager.legacyPrivateKey.equals(""))) {
            SMLog.d("SM_SDK", "The API key and the legacy private key are both missing, you need one of them. The Marigold Engage Mobile SDK will not start correctly");
            configurationValid = false;
        }

        return configurationValid;
    }

    /**
     * Created on first use and reused afterwards; storageManager, cacheManager and
     * inAppContentManager follow the same lazy pattern below.
     */
    WebServiceManager getWebServiceManager() {
        if (webServiceManager == null) {
            webServiceManager = new WebServiceManager();
        }
        return webServiceManager;
    }

    void initUserAgent() {
        // Only older API levels need the WebView-based lookup. The WebView is built from the
        // Application, so application must already be set.
        if (createDeviceManager().getApiLevel() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WebView webView = new WebView(application);
            userAgent = webView.getSettings().getUserAgentString();
        }
    }

    /**
     * For each service, a result code of 3, 1 or 9 counts as unavailable and any other code as
     * available. Each check has its own try, which also catches NoClassDefFoundError, so a build
     * or device lacking one library just leaves that flag false. Example: HMS returning 0 and GMS
     * returning 1 gives true, so start fetches the Huawei token.
     */
    boolean isHmsOnlyAvailable(Context context) {
        boolean isHmsAvailable = false;
        try {
            HuaweiApiAvailability availability = getHuaweiApiAvailability();
            int resultCode = availability.isHuaweiMobileServicesAvailable(context);
            isHmsAvailable = !Arrays.asList(new Integer[]{3, 1, 9}).contains(resultCode);
        } catch (NoClassDefFoundError | Exception e) {
            SMLog.d("SM_SDK", "Huawei HMS not available");
        }

        boolean isGmsAvailable = false;
        try {
            GoogleApiAvailability gmsAvailability = getGmsAvailability();
            int resultCode = gmsAvailability.isGooglePlayServicesAvailable(context);
            isGmsAvailable = !Arrays.asList(new Integer[]{3, 1, 9}).contains(resultCode);
        } catch (NoClassDefFoundError | Exception e) {
            SMLog.e("SM_SDK", "Google Play Services not available", e);
        }

        return (isHmsAvailable && !isGmsAvailable);
    }

    /**
     * Writes each entry under its own key, which is the same key filterChangedValues reads back on
     * the next start.
     */
    void saveInfoValues(HashMap<String, String> infoValues) {
        StorageManager storageManager = getStorageManager();
        for (Map.Entry<String, String> entry : infoValues.entrySet()) {
            storageManager.saveString(this.application, entry.getKey(), entry.getValue());
        }
    }

    /**
     * INSTANCE is built when the class loads, so every caller shares this one object and its
     * instance fields.
     */
    public static SMManager getInstance() {
        return INSTANCE;
    }

    StorageManager getStorageManager() {
        if (storageManager == null) {
            storageManager = new StorageManager();
        }
        return storageManager;
    }

    CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    InAppContentManager getInAppContentManager() {
        if (inAppContentManager == null) {
            inAppContentManager = new InAppContentManager();
        }
        return inAppContentManager;
    }

    SMNotificationManager createNotificationManager() {
        return new SMNotificationManager();
    }

    /**
     * Reads the persisted flag rather than the static inAppMessagesEnabled. If the stored value
     * were null, equals would throw and the method would return false, as it does for any other
     * exception.
     */
    public boolean areInAppMessagesEnabled() {
        boolean inAppMessagesEnabled = false;
        try {
            inAppMessagesEnabled = getStorageManager().getString(this.application, "InAppMessageEnabled").equals("true");
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while retrieving the In App Messages status", e);
        }
        return inAppMessagesEnabled;
    }

    /**
     * Reflects only the SDK-level switch stored by enableNotifications and disableNotifications,
     * not the OS setting; areNotificationsAllowedByOS covers that.
     */
    public boolean areNotificationEnabled() {
        boolean notificationEnabled = false;
        try {
            notificationEnabled = getStorageManager().getString(this.application, "NotificationEnabled").equals("true");
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while retrieving the notifications status", e);
        }
        return notificationEnabled;
    }

    public boolean areNotificationsAllowedByOS() {
        boolean notificationAllowedByOS = false;
        try {
            notificationAllowedByOS = createDeviceManager().areNotificationsEnabled(this.application);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while retrieving the notifications status", e);
        }
        return notificationAllowedByOS;
    }

    /**
     * Passing null means no app hook is asked, so a message flagged for display is always shown by
     * the SDK.
     */
    public void checkAndDisplayMessage(Intent intent, Context context) {
        this.checkAndDisplayMessage(intent, context, null);
    }

    /**
     * Handles an Activity launch that came from an SDK notification. It clears the notification
     * and shows the message when it is flagged for display and no button was tapped. It sends an
     * opened event unless the SDK showed the message, then runs the tapped button or the main
     * link. The intent's extras are cleared at the end so the same intent isn't handled twice.
     */
    public void checkAndDisplayMessage(Intent intent, Context context, SMInAppMessageDisplay notificationInAppEvents) {
        String notificationId = intent.getStringExtra("NotificationId");
        // Intents without a NotificationId are ignored. So are Activities reopened from the
        // recent-apps list, which still carry the old extras and would otherwise replay the open
        // and button events.
        if (notificationId != null && !notificationId.equals("") && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            // Notifications are posted with the message id as tag and 0 as id, so this removes the
            // one that was tapped.
            getNotificationManager().cancel(notificationId, 0);
            Bundle b = intent.getExtras();
            try {
                if (b != null) {
                    NotificationMessage notificationMessage = createNotificationMessage(b);
                    String label = b.getString("buttonId", "");
                    boolean openAutomatically = b.getBoolean("DisplayMessage");
                    // The opened event is sent unless the SDK displays the message itself
                    boolean openInApp = true;
                    // Only a tap on the notification body, with no buttonId, of a message flagged
                    // DisplayMessage leads to display. Button taps skip straight to the button
                    // handling below.
                    if (openAutomatically && label.equals("")) {
                        SMInAppMessage inAppMessage = new SMInAppMessage(notificationMessage);
                        boolean ret = true;
                        if (notificationInAppEvents != null) {
                            SMLog.i("SM_SDK", "In-app message given to the app");
                            // If the hook returns false, the SDK leaves display to the app and
                            // still sends the opened event below.
                            ret = notificationInAppEvents.onBeforeDisplay(inAppMessage);
                        }

                        if (ret) {
                            SMLog.i("SM_SDK", "In-app message displayed by the SDK");
                            NotificationMessageDisplayer displayer = createNotificationMessageDisplayer();
                            // The context must be an Activity here; any other Context throws
                            // ClassCastException, which the catch below logs.
                            displayer.display((Activity) context, notificationMessage);
                            openInApp = false;
                        } else {
                            SMLog.i("SM_SDK", "In-app message not displayed by the SDK because onBeforeDisplay returned false");
                        }
                    }

                    // Sent whenever the SDK didn't display the message itself, including button
                    // taps and messages not flagged for display.
                    if (openInApp) {
                        getWebServiceManager().sendEvent(application, new SMEventPushOpened(notificationMessage.id, notificationMessage.logicalType, notificationMessage.data));
                    }

                    // Buttons are matched by id and the loop stops at the first match. Deeplink
                    // buttons only report a click event; every other action is carried out by
                    // ButtonFactory. An unmatched label does nothing.
                    if (!label.equals("") && notificationMessage.actionButtons != null) {
                        for (SMNotificationButton notificationButton : notificationMessage.actionButtons) {
                            if (notificationButton.id.equals(label)) {
                                if (notificationButton.action == SMLinkAction.deeplink) {
                                    SMEventButtonClick buttonClickEvent = new SMEventButtonClick(label, notificationButton.label, notificationMessage.id, BaseMessage.LogicalType.push, notificationMessage.data, notificationButton.data);
                                    getWebServiceManager().sendEvent(application, buttonClickEvent);
                                } else {
                                    ButtonFactory buttonFactory = createButtonFactory();
                                    buttonFactory.onButtonClick(context, notificationButton, notificationMessage);
                                }
                                break;
                            }
                        }
                    } else if (notificationMessage.mainButton != null) {
                        // Open the main link
                        if (notificationMessage.mainButton.action == SMLinkAction.deeplink) {
                            SMEventButtonClick buttonClickEvent = new SMEventButtonClick("", "", notificationMessage.id, BaseMessage.LogicalType.push, notificationMessage.data, null);
                            getWebServiceManager().sendEvent(application, buttonClickEvent);
                        } else {
                            ButtonFactory buttonFactory = createButtonFactory();
                            buttonFactory.onButtonClick(context, notificationMessage.mainButton, notificationMessage);
                        }
                    }
                }

                // Clearing the extras removes NotificationId, so a later call with this same
                // intent exits at the first check.
                intent.replaceExtras((Bundle) null);
            } catch (Exception e) {
                SMLog.e("SM_SDK", "An error occurred while trying to display a message", e);
            }

        }
    }

    NotificationMessageDisplayer createNotificationMessageDisplayer() {
        return new NotificationMessageDisplayer();
    }

    /**
     * Catches and logs any failure, so callers get no signal when a deletion fails.
     */
    public void deleteInAppMessage(String messageId) {
        try {
            InAppMessageManager messageManager = getInAppMessageManager();
            messageManager.deleteMessage(this.application, messageId);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while deleting the In-App message", e);
        }
    }

    public void deleteInAppMessages(String[] messageIds) {
        try {
            InAppMessageManager messageManager = getInAppMessageManager();
            messageManager.deleteMessages(this.application, messageIds);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while deleting the In-App messages", e);
        }
    }

    /**
     * @deprecated This method will be removed in future version
     */
    @Deprecated(forRemoval = true, since = "4.2.0")
    public void disableGeolocation() {
        // removed
    }

    /**
     * Acts only when the stored flag is "true". It writes "false", not an empty string, which
     * start treats as an explicit opt-out that settings cannot override. The opt-out event goes
     * out only with an API key, while the SetInfo goes out in both modes.
     */
    public void disableInAppMessages() {
        try {
            StorageManager manager = getStorageManager();
            WebServiceManager webserviceManager = getWebServiceManager();
            String messageEnabled = manager.getString(this.application, "InAppMessageEnabled");
            if (messageEnabled.equals("true")) {
                SMLog.i("SM_SDK", "Disabling In-App messages...");
                manager.saveString(this.application, "InAppMessageEnabled", "false");
                manager.saveString(this.application, "InAppMessageRefreshType", "None");
                inAppMessagesEnabled = false;
                inAppMessageRefreshType = SMInAppRefreshType.None;
                if (!legacyKeyProvided) {
                    SMEventInAppOptOut eventInAppOptOut = new SMEventInAppOptOut();
                    webserviceManager.sendEvent(this.application, eventInAppOptOut);
                }
                SMEventSetInfo setInfo = new SMEventSetInfo();
                webserviceManager.sendEvent(this.application, setInfo);
            } else {
                SMLog.i("SM_SDK", "In-App messages already disabled.");
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while disabling the In App Messages", e);
        }
    }

    /**
     * Unlike enableNotifications, this doesn't check started, so it can run before start as long
     * as the Application is set.
     */
    public void disableNotifications() {
        try {
            StorageManager manager = getStorageManager();
            String firebaseNotificationsEnabled = manager.getString(this.application, "NotificationEnabled");

            if (firebaseNotificationsEnabled.equals("true")) {
                SMLog.i("SM_SDK", "Disabling notifications...");
                getStorageManager().saveString(this.application, "NotificationEnabled", "false");
                SMEventSetInfo setInfo = new SMEventSetInfo();
                getWebServiceManager().sendEvent(this.application, setInfo);
            } else {
                SMLog.i("SM_SDK", "Notifications already disabled.");
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while disabling the notifications", e);
        }
    }

    public void displayInAppMessage(String messageId, Activity activity) {
        try {
            InAppMessageManager messageManager = getInAppMessageManager();
            messageManager.displayMessage(messageId, activity);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while trying to display a message", e);
        }
    }

    /**
     * Shows the cached last notification again in the notification tray. There is no try here, so
     * an exception from the cache or the notification manager reaches the caller.
     */
    public void displayLastReceivedNotification() {

        Bundle extras = getCacheManager().getLastReceivedNotification();
        if (extras != null) {
            NotificationMessage notificationMessage = new NotificationMessage(extras);
            SMNotificationManager notificationManager = createNotificationManager();
            notificationManager.showNotificationNow(this.application, notificationMessage, extras);
        } else {
            SMLog.i("SM_SDK", "No notification to display");
        }
    }

    /**
     * Displays only messages whose display type is ShowInApp. When nothing is cached it returns
     * silently, without the log used for other display types.
     */
    public void displayLastReceivedNotificationContent(Activity activity) {
        try {
            Bundle extras = getCacheManager().getLastReceivedNotification();
            if (extras != null) {
                NotificationMessage notificationMessage = new NotificationMessage(extras);
                if (notificationMessage.displayType == NotificationMessage.DisplayType.ShowInApp) {
                    NotificationMessageDisplayer displayer = createNotificationMessageDisplayer();
                    displayer.display(activity, notificationMessage);
                } else {
                    SMLog.i("SM_SDK", "No content to display");
                }
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while trying to display a message", e);
        }
    }

    /**
     * @deprecated This method will be removed in future version
     */
    @Deprecated(forRemoval = true, since = "4.1.0")
    public void displayLastReceivedRemotePushNotification(Activity activity) {
        displayLastReceivedNotificationContent(activity);
    }

    /**
     * @deprecated This method will be removed in future version
     */
    @Deprecated(forRemoval = true, since = "4.1.0")
    public void displayMessage(String messageId, Activity activity) {
        displayInAppMessage(messageId, activity);
    }

    /**
     * Hands a push intent received by the app to PushManager; failures are logged, not thrown.
     */
    public void displayNotification(Context context, Intent intent) {
        try {
            PushManager pushManager = createPushManager();
            pushManager.handleIntent(intent, context);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occured while treating the push.", e);
        }
    }

    /**
     * Acts only when the SetInfo response contains a device id; parseDeviceId returns an empty
     * string for anything else. The id and the "sent" status are stored and published to observers
     * first. Only then are pending events processed and both in-app lists refreshed.
     */
    void storeDeviceId(String response) {
        StorageManager manager = getStorageManager();
        String deviceId = parseDeviceId(response);
        if (!deviceId.equals("")) {
            firstSetInfoSent = true;
            manager.saveString(this.application, "SMUniqueID", deviceId);
            manager.saveString(this.application, firstSetInfoStatusKey, "sent");
            getObserverManager().getDeviceIdEvent().postValue(deviceId);
            getWebServiceManager().processPendingEvents(this.application);
            getInAppContentManager().refresh(this.application);
            getInAppMessageManager().refresh(this.application);
        }
    }

    /**
     * @deprecated This method will be removed in future version
     */
    @Deprecated(forRemoval = true, since = "4.2.0")
    public void enableGeolocation() {
        // removed
    }

    /**
     * Needs started. The stored flag and the server events change only when messages were not
     * already enabled. The refresh type is saved and applied on every call, so calling this again
     * with another type just switches the refresh mode and triggers a refresh.
     */
    public void enableInAppMessages(SMInAppRefreshType refreshType) {
        try {
            if (started) {
                StorageManager manager = getStorageManager();
                String messageEnabled = manager.getString(this.application, "InAppMessageEnabled");
                if (!messageEnabled.equals("true")) {
                    SMLog.i("SM_SDK", "Enabling In-App messages..");
                    WebServiceManager webserviceManager = getWebServiceManager();
                    manager.saveString(this.application, "InAppMessageEnabled", "true");
                    if (!legacyKeyProvided) {
                        SMEventInAppOptOut eventInAppOptOut = new SMEventInAppOptOut();
                        getWebServiceManager().sendEvent(this.application, eventInAppOptOut);
                    }
                    SMEventSetInfo setInfo = new SMEventSetInfo();
                    webserviceManager.sendEvent(this.application, setInfo);
                } else {
                    SMLog.i("SM_SDK", "In-App messages already enabled.");
                }

                manager.saveString(this.application, "InAppMessageRefreshType", refreshType.toString());
                inAppMessagesEnabled = true;
                inAppMessageRefreshType = refreshType;
                getInAppMessageManager().refresh(this.application);
            } else {
                SMLog.d("SM_SDK", "Marigold Engage Mobile SDK is not correctly started! Please check the documentation or contact the support.");
            }

        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while enabling the In App Messages", e);
        }
    }

    /**
     * Also re-sends when the OS permission changed since it was stored. Example: stored
     * NotificationEnabled "true" and NotificationAllowedByOS "true", but the OS now reports false.
     * "false" differs from "true", so both values are saved and a SetInfo is sent.
     */
    public void enableNotifications() {
        try {
            if (started) {
                StorageManager manager = getStorageManager();
                String firebaseNotificationsEnabled = manager.getString(this.application, "NotificationEnabled");
                String notificationsAllowedOS = manager.getString(this.application, "NotificationAllowedByOS");
                String currentNotificationsAllowedOS = String.valueOf(createDeviceManager().areNotificationsEnabled(this.application));

                if (!firebaseNotificationsEnabled.equals("true") || !notificationsAllowedOS.equals(currentNotificationsAllowedOS)) {
                    SMLog.i("SM_SDK", "Enabling notifications...");
                    getStorageManager().saveString(this.application, "NotificationEnabled", "true");
                    getStorageManager().saveString(this.application, "NotificationAllowedByOS", currentNotificationsAllowedOS);
                    SMEventSetInfo setInfo = new SMEventSetInfo();
                    getWebServiceManager().sendEvent(this.application, setInfo);
                } else {
                    SMLog.i("SM_SDK", "Notifications already enabled.");
                }
            } else {
                SMLog.d("SM_SDK", "Marigold Engage Mobile SDK is not correctly started! Please check the documentation or contact the support.");
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while enabling the notifications", e);
        }
    }

    /**
     * Runs a button's action outside the notification-tap path, for example from an app's own
     * in-app message screen.
     */
    public void executeButtonAction(Context context, SMNotificationButton button, SMInAppMessage notificationMessage) {
        try {
            ButtonFactory buttonFactory = createButtonFactory();
            buttonFactory.onButtonClick(context, button, notificationMessage);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while executing the action of the button", e);
        }
    }

    ButtonFactory createButtonFactory() {
        return new ButtonFactory();
    }

    public void executeLinkAction(Context context, SMLink link, SMInAppContent inAppContent) {
        try {
            ButtonFactory buttonFactory = createButtonFactory();
            buttonFactory.onButtonClick(context, link, inAppContent);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while executing the action of the link", e);
        }
    }

    /**
     * Keeps only the entries whose value differs from the stored one. Example: stored SMTimeZone
     * "A" and SMSDKVersion "X", current "B" and "X": the result holds just SMTimeZone "B". A key
     * never stored counts as changed unless the stored lookup equals its value.
     */
    HashMap<String, String> filterChangedValues(HashMap<String, String> infoValues) {
        HashMap<String, String> changedValues = new HashMap<>();
        StorageManager manager = getStorageManager();
        for (Map.Entry<String, String> entry : infoValues.entrySet()) {
            String storedValue = manager.getString(this.application, entry.getKey());
            if (!entry.getValue().equals(storedValue)) {
                changedValues.put(entry.getKey(), entry.getValue());
            }
        }

        return changedValues;
    }

    /**
     * The caller's callback gets an empty string on success, not the raw response; the response is
     * consumed by storeDeviceId. Failures pass the response code and exception straight through.
     */
    void sendFirstSetInfo(SMCallback callback) {
        SMLog.d("SM_SDK", "Sending first SetInfo...");
        SMEventSetInfo setInfo = new SMEventSetInfo(new SMCallback() {
            @Override
            public void onSuccess(String response) {
                storeDeviceId(response);
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onError(int responseCode, Exception exception) {
                if (callback != null) {
                    callback.onError(responseCode, exception);
                }
            }
        }, true);
        getWebServiceManager().sendEvent(this.application, setInfo);
    }

    /**
     * Returns the id stored by storeDeviceId; it is empty before the first SetInfo succeeds and
     * again after reload switches accounts.
     */
    public String getDeviceId() {
        String deviceId = "";
        try {
            StorageManager storageManager = getStorageManager();
            deviceId = storageManager.getString(this.application, "SMUniqueID");
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while retrieving the stored device id", e);
        }
        return deviceId;
    }

    /**
     * Returns whatever token RegistrationManager last stored, whether it came from Firebase or
     * from Huawei.
     */
    public String getGCMToken() {
        String registrationID = "";
        try {
            StorageManager storageManager = getStorageManager();
            registrationID = storageManager.getString(this.application, "RegistrationID");
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while retrieving the stored GCM token", e);
        }
        return registrationID;
    }

    /**
     * Synchronous variant that filters contents already held by InAppContentManager. On an
     * exception it returns an empty list rather than null, while the callback variant below passes
     * null.
     */
    public ArrayList<SMInAppContent> getInAppContents(String type, SMContentType dataFilter, int period) {
        ArrayList<SMInAppContent> inAppContentsApp = null;
        try {
            inAppContentManager = getInAppContentManager();
            inAppContentsApp = inAppContentManager.getContents(type, dataFilter, period);
        } catch (Exception e) {
            inAppContentsApp = new ArrayList<>();
            SMLog.e("SM_SDK", "An error occurred while retrieving and filtering the In App Contents", e);
        }
        return inAppContentsApp;
    }

    /**
     * On an exception the completion receives null, so callers must handle a null list as well as
     * an empty one.
     */
    public void getInAppContents(String type, SMContentType dataFilter, int period, SMInAppContentReturn completion) {
        try {
            inAppContentManager = getInAppContentManager();
            inAppContentManager.fetchContents(this.application, type, dataFilter, period, returnContents -> {
                if (completion != null) {
                    completion.onRetrieve(returnContents);
                }
            });
        } catch (Exception e) {
            if (completion != null) {
                completion.onRetrieve(null);
            }
            SMLog.e("SM_SDK", "An error occurred while retrieving and filtering the In App Contents", e);
        }
    }

    public void getInAppMessages(SMInAppMessageReturn completion) {
        try {
            InAppMessageManager inAppMessageManager = getInAppMessageManager();
            inAppMessageManager.getMessages(this.application, (returnMessages) -> {
                if (completion != null) {
                    completion.onRetrieve(returnMessages);
                }
            });
        } catch (Exception e) {
            if (completion != null) {
                completion.onRetrieve(null);
            }

            SMLog.e("SM_SDK", "An error occurred while retrieving the In App Messages", e);
        }
    }

    /**
     * Unlike the other manager getters, this builds a new InAppMessageManager on each call, so no
     * instance is shared between calls in this class.
     */
    InAppMessageManager getInAppMessageManager() {
        return new InAppMessageManager();
    }

    /**
     * @return id and title of the last received notification
     * @deprecated This method will be removed in future version
     */
    @Deprecated(forRemoval = true, since = "4.1.0")
    public HashMap<String, String> getLastRemotePushNotification() {
        // Returns null when no notification is cached or building the message fails; otherwise a
        // map with exactly the keys "id" and "title".
        HashMap<String, String> pushIdAndTitle = null;

        try {
            Bundle extras = getCacheManager().getLastReceivedNotification();
            if (extras != null) {
                NotificationMessage notificationMessage = new NotificationMessage(extras);
                pushIdAndTitle = new HashMap<>();
                pushIdAndTitle.put("id", notificationMessage.id);
                pushIdAndTitle.put("title", notificationMessage.alertTitle);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while retrieving the latest notification", e);
        }

        return pushIdAndTitle;
    }

    public int getNotificationIconColor() {
        return notificationIconColor;
    }

    /**
     * With no large icon set the resource id is 0. BitmapFactory then returns null, as it does for
     * any resource it cannot decode.
     */
    public Bitmap getNotificationLargeIcon() {
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeResource(this.application.getResources(), notificationLargeIcon);
        } catch (Exception e) {
            bmp = null;
            SMLog.e("SM_SDK", "An error occurred while decoding the resource for the notification large icon", e);
        }
        return bmp;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    /**
     * Recreates the observer manager if the field was nulled, so callers always receive a non-null
     * instance.
     */
    public SMObserverManager getObserverManager() {
        if (observerManager == null) {
            observerManager = new SMObserverManager();
        }
        return observerManager;
    }

    public SMRemoteMessageDisplayType getRemoteMessagesDisplayType() {
        return remoteMessageDisplayType;
    }

    /**
     * The callback must not be null; both paths call it without a check. On success the static
     * encryptionKey is updated before the callback runs.
     */
    void fetchEncryptionKey(SMCallback callback) {
        getWebServiceManager().getEncryptionKey(application, new SMCallback() {
            @Override
            public void onSuccess(String response) {
                encryptionKey = parseEncryptionKey(response);
                callback.onSuccess(encryptionKey);
            }

            @Override
            public void onError(int responseCode, Exception exception) {
                SMLog.e("SM_SDK", "Could not retrieve the security key", exception);
                callback.onError(responseCode, exception);
            }
        });
    }

    /**
     * The token arrives asynchronously through the Task listener and is saved by
     * RegistrationManager. A failed task is only logged. NoClassDefFoundError is caught separately
     * because it is an Error, not an Exception, and is thrown when the Firebase classes are absent
     * at runtime.
     */
    void fetchFcmToken(Context context) {
        if (!doNotFetchToken) {
            Task<String> task = null;
            try {
                task = createFirebaseMessagingToken().getToken();
            } catch (NoClassDefFoundError e) {
                SMLog.d("SM_SDK", "Cannot retrieve token using FirebaseMessaging.getInstance().getToken(), Firebase dependency probably too old or missing");
            }

            if (task != null) {
                try {
                    SMLog.i("SM_SDK", "Fetching Firebase token...");
                    task.addOnCompleteListener(task1 -> {
                        if (!task1.isSuccessful()) {
                            Exception exception = task1.getException();
                            SMLog.e("SM_SDK", "Token not retrieved", exception);
                            return;
                        }

                        String firebaseToken = task1.getResult();

                        if (firebaseToken != null) {
                            RegistrationManager registrationManager = createRegistrationManager();
                            registrationManager.saveToken(context, firebaseToken);
                        } else {
                            SMLog.d("SM_SDK", "Result of token fetch is null");
                        }
                    });
                } catch (Exception e) {
                    SMLog.d("SM_SDK", "Cannot retrieve token using Firebase");
                }
            }
        }
    }

    @SuppressLint("InlinedApi")
    public boolean isExplanationNeededForPostNotificationPermission(Activity activity) {
        try {
            // POST_NOTIFICATIONS is a runtime permission only from API level 33, so older devices
            // always get false here.
            if (createDeviceManager().getApiLevel() > 32) {
                PermissionManager permissionManager = createPermissionManager();
                return permissionManager.shouldShowRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while checking if an explanation is needed before requesting the notification permission", e);
        }

        return false;
    }

    /**
     * @return always false
     * @deprecated This method will be removed in future version
     */
    @Deprecated(forRemoval = true, since = "4.2.0")
    public boolean isGeolocationEnabled() {
        return false;
    }

    @SuppressLint("InlinedApi")
    public boolean isPostNotificationPermissionGranted() {
        try {
            // Below API level 33 notifications need no runtime grant, so the method returns true.
            // It also returns true when the check throws.
            if (createDeviceManager().getApiLevel() > 32) {
                PermissionManager permissionManager = createPermissionManager();
                return permissionManager.hasPermissions(this.application, new String[]{Manifest.permission.POST_NOTIFICATIONS});
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while checking the post notification permission", e);
        }

        return true;
    }

    /**
     * HmsInstanceId.getToken is called on a new thread rather than on the caller's. The app id is
     * read from the AGConnect options under client/app_id. A null or empty token is logged and
     * nothing is saved.
     */
    void fetchHmsToken(Context context) {
        if (!doNotFetchToken) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    HmsInstanceId hmsInstanceId = getHmsInstanceId(context);
                    String token = null;
                    try {
                        SMLog.d("SM_SDK", "Fetching Huawei token...");
                        AGConnectOptionsBuilder builder = createAGConnectOptionsBuilder();
                        String appId = builder.build(context).getString("client/app_id");
                        token = hmsInstanceId.getToken(appId, "HCM");
                    } catch (Exception exception) {
                        SMLog.e("SM_SDK", "Could not fetch Huawei token", exception);
                    }
                    if (token != null && !token.equals("")) {
                        RegistrationManager registrationManager = createRegistrationManager();
                        registrationManager.saveToken(context, token);
                    } else {
                        SMLog.d("SM_SDK", "Result of token fetch is null");
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Restarts the SDK with new settings. When the account changes, the stored data is cleared
     * and a first SetInfo is sent again.
     *
     * @param settings The settings value
     * @param callback Called with the result of the first SetInfo
     */
    public void reload(SMSettings settings, SMCallback callback) {
        SMLog.i("SM_SDK", "Reloading...");
        try {
            // Computed before the statics are overwritten, by comparing the old values with the
            // new settings. Any difference in client id, API key or legacy key, including a null
            // new value, counts as a change.
            boolean accountChanged = !(clientId.equals(settings.ClientId) && apiKey.equals(settings.PrivateKey) && legacyPrivateKey.equals(settings.legacyPrivateKey));
            StorageManager storageManager = getStorageManager();
            if (accountChanged) {
                // SMEventParams holds the custom-event values that sendSMEvent compares against;
                // clearing it lets the new account receive every value again.
                SharedPreferences.Editor editor = application.getSharedPreferences("SMEventParams", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.apply();
                storageManager.saveString(this.application, "SMUniqueID", "");
                storageManager.saveString(this.application, firstSetInfoStatusKey, "");
                firstSetInfoSent = false;
                getCacheManager().clearCache(this.application);
            }

            // Drops one trailing slash, so "a/b/" becomes "a/b" and "a//" becomes "a/". An empty
            // URL makes both sides -1, so substring(0, -1) throws and the catch below clears
            // started.
            SMManager.webServiceUrl = settings.WebServiceUrl.lastIndexOf("/") == settings.WebServiceUrl.length() - 1 ? settings.WebServiceUrl.substring(0, settings.WebServiceUrl.length() - 1) : settings.WebServiceUrl;
            SMManager.clientId = settings.ClientId;
            SMManager.legacyPrivateKey = settings.legacyPrivateKey;
            SMManager.apiKey = settings.PrivateKey;
            SMManager.clearCacheInterval = settings.ClearCacheIntervalValue;
            SMManager.remoteMessageDisplayType = settings.RemoteMessageDisplayType;
            SMManager.inAppMessageRefreshType = settings.InAppMessageRefreshType;
            SMManager.inAppContentRefreshType = settings.InAppContentRefreshType;
            SMManager.loadCacheAsynchronously = settings.LoadCacheAsynchronously;
            SMManager.doNotFetchToken = settings.DoNotFetchTheToken;
            SMManager.doNotListenToPush = settings.DoNotListenToThePush;
            SMManager.addInAppMessageFromPushToList = settings.AddInAppMessageFromPushToInAppMessageList;
            SMManager.notificationChannelId = settings.NotificationChannelId;
            SMManager.notificationChannelName = settings.NotificationChannelName;
            SMManager.notificationChannelDescription = settings.NotificationChannelDescription;
            // Recomputed on every reload because reload, unlike start, always replaces the legacy
            // key.
            legacyKeyProvided = SMManager.legacyPrivateKey != null && !SMManager.legacyPrivateKey.equals("");

            if (!isConfigurationValid()) {
                SMLog.d("SM_SDK", "Marigold Engage Mobile SDK is not correctly started! Please check the documentation or contact the support.");
                return;
            }

            this.started = true;
            SMLog.i("SM_SDK", "Marigold Engage Mobile SDK started correctly.");

            // Only a changed account seeds the in-app flags and sends the first SetInfo. When the
            // account is unchanged, the callback is never invoked.
            if (accountChanged) {
                if (inAppMessageRefreshType != null) {
                    storageManager.saveString(this.application, "InAppMessageEnabled", "true");
                    storageManager.saveString(this.application, "InAppMessageRefreshType", settings.InAppMessageRefreshType.toString());
                } else {
                    storageManager.saveString(this.application, "InAppMessageEnabled", "false");
                }
                sendFirstSetInfo(callback);
            }

            // Runs on every successful reload so that new channel id, name or description settings
            // take effect.
            createNotificationManager().createNotificationChannel(this.application);
        } catch (Exception e) {
            this.started = false;
            SMLog.e("SM_SDK", "Marigold Engage Mobile SDK is not correctly started! Please check the documentation or contact the support.", e);
        }
    }

    @SuppressLint("InlinedApi")
    public void requestPostNotificationPermission(Activity activity, int code) {
        try {
            // The permission is requested only on API level 33 and above; on older devices nothing
            // happens and the result callback with this code never fires.
            if (createDeviceManager().getApiLevel() > 32) {
                PermissionManager permissionManager = createPermissionManager();
                permissionManager.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, code);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while requesting the post notification permission", e);
        }
    }

    /**
     * Returns null when nothing is cached or the cached extras can't be turned into a message.
     */
    public SMNotificationMessage retrieveLastReceivedNotificationContent() {
        Bundle extras = getCacheManager().getLastReceivedNotification();
        if (extras != null) {
            try {
                SMNotificationMessage notificationMessage = new SMNotificationMessage(extras);
                return notificationMessage;
            } catch (Exception e) {
                SMLog.e("SM_SDK", "An error occurred while retrieving the latest notification message", e);
            }
        }

        return null;
    }

    /**
     * Null arguments are logged with an IllegalArgumentException but nothing is thrown. When the
     * payload could not be decrypted, the key is fetched and the same extras are parsed again
     * after encryptionKey has been replaced.
     */
    public void retrieveNotificationMessage(Intent intent, OnSMNotificationMessageRetrieved onSMNotificationMessageRetrieved) {
        if (intent == null) {
            String errorMessage = "The intent cannot be null";
            SMLog.e("SM_SDK", errorMessage, new IllegalArgumentException(errorMessage));
        } else if (onSMNotificationMessageRetrieved == null) {
            String errorMessage = "The notificationMessageRetrieved cannot be null";
            SMLog.e("SM_SDK", errorMessage, new IllegalArgumentException(errorMessage));
        } else {
            try {
                Bundle extras = intent.getExtras();
                SMNotificationMessage notificationMessage = null;

                if (extras != null) {
                    notificationMessage = new SMNotificationMessage(extras);
                }

                // Payloads without a message id are not from this SDK. For those neither onSuccess
                // nor onError is called, so callers must not wait for a result.
                if (notificationMessage != null && notificationMessage.id != null && !notificationMessage.id.equals("")) {
                    if (notificationMessage.encryptionFailed) {
                        SMLog.i("SM_SDK", "The message needs decrypting");
                        fetchEncryptionKey(new SMCallback() {
                            @Override
                            public void onSuccess(String message) {
                                SMNotificationMessage notificationMessage = new SMNotificationMessage(extras);
                                onSMNotificationMessageRetrieved.onSuccess(notificationMessage);
                            }

                            @Override
                            public void onError(int responseCode, Exception exception) {
                                SMLog.e("SM_SDK", "Error while retrieving the security key", exception);
                                onSMNotificationMessageRetrieved.onError(exception);
                            }
                        });
                    } else {
                        onSMNotificationMessageRetrieved.onSuccess(notificationMessage);
                    }
                } else {
                    SMLog.d("SM_SDK", "Not the payload of a Marigold Engage push, nothing is done.");
                }
            } catch (Exception e) {
                onSMNotificationMessageRetrieved.onError(e);
            }
        }

    }

    RegistrationManager createRegistrationManager() {
        return new RegistrationManager();
    }

    @Deprecated(forRemoval = true, since = "4.0.0")
    public void sendDeviceInfos(SMDeviceInfos deviceInfos) {
        // Returns at once for a null argument or a legacy-key setup. Only SMExternalId is compared
        // and stored, and a SetInfo is sent only when it differs from the stored value.
        if (deviceInfos == null) return;
        if (legacyKeyProvided) return;
        try {
            HashMap<String, String> changedInfoValues;
            HashMap<String, String> infoValues;
            infoValues = new HashMap<>();

            infoValues.put("SMExternalId", deviceInfos.ExternalId);

            changedInfoValues = filterChangedValues(infoValues);

            if (changedInfoValues.size() > 0) {
                saveInfoValues(changedInfoValues);

                SMEventSetInfo setInfo = new SMEventSetInfo();
                WebServiceManager webServiceManager = getWebServiceManager();
                webServiceManager.sendEvent(this.application, setInfo);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while sending an event", e);
        }
    }

    public void sendSMEvent(SMEvent eventToSend) {
        try {
            // Custom events with data, under an API key, are filtered. Each value is compared with
            // the one last sent under the same key, and only changed values are recorded. Example:
            // stored plan "gold" with an event carrying plan "gold" makes alreadySent stay true,
            // so nothing is sent. An empty data map also leaves it true.
            if (eventToSend.actionType == SMEventActionEnum.UserCustomEvent && !legacyKeyProvided && eventToSend.Data != null) {
                boolean alreadySent = true;
                SharedPreferences sharedPreferences = application.getSharedPreferences("SMEventParams", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                for (Map.Entry<String, String> data : eventToSend.Data.entrySet()) {
                    if (!data.getValue().equals(sharedPreferences.getString(data.getKey(), ""))) {
                        editor.putString(data.getKey(), data.getValue());
                        alreadySent = false;
                    }
                }

                if (alreadySent) {
                    SMLog.i("SM_SDK", "No value changed since the last time they were sent so this custom event will not be sent");
                    return;
                } else {
                    // The new values are stored before the event is handed on, so later identical
                    // events are dropped from here on.
                    editor.apply();
                }
            }
            // With a legacy key the event goes into the in-memory list and the persisted cache,
            // then SMUserEventService is started to send it. With an API key it goes straight to
            // WebServiceManager.
            if (legacyKeyProvided) {
                // Legacy key: the event is cached and sent by the user event service
                getCacheManager().events.add(eventToSend);
                getCacheManager().saveEvent(this.application, eventToSend);
                Intent userEventIntent = new Intent(this.application, SMUserEventService.class);
                this.application.startService(userEventIntent);
            } else {
                // API key: the event is sent through the web service manager
                getWebServiceManager().sendEvent(this.application, eventToSend);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while sending an event", e);
        }
    }

    /**
     * Give your variable of type Application to the SDK. Call this line before calling start.
     * @param application The variable in which you stored the application instance
     */
    public void setApplication(Application application) {
        // Unlike start with an Application argument, this doesn't register the lifecycle handler.
        this.application = application;
    }

    /**
     * Notify us a button has been clicked.
     *
     * @param notificationMessage The notification for which a button was clicked
     * @param notificationButton  The button which was clicked
     */
    public void setButtonAsClicked(SMNotificationMessage notificationMessage, SMNotificationButton notificationButton) {
        // Null arguments are logged with an IllegalArgumentException and the method returns
        // without sending anything.
        if (notificationMessage == null) {
            String errorMessage = "notificationMessage cannot be null";
            SMLog.e("SM_SDK", errorMessage, new IllegalArgumentException(errorMessage));
            return;
        }

        if (notificationButton == null) {
            String errorMessage = "notificationButton cannot be null";
            SMLog.e("SM_SDK", errorMessage, new IllegalArgumentException(errorMessage));
            return;
        }

        try {
            SMEventButtonClick pushOpenedEvent = new SMEventButtonClick(notificationButton.id, notificationButton.label, notificationMessage.id, notificationMessage.logicalType, notificationMessage.data, notificationButton.data);
            // Routed through sendSMEvent, so in legacy-key mode the click is cached and sent by
            // SMUserEventService.
            sendSMEvent(pushOpenedEvent);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred when sending the pushReceived event", e);
        }
    }

    /**
     * Save the Firebase token.
     *
     * @param firebaseToken the token
     */
    public void setFirebaseToken(String firebaseToken) {
        // Lets an app that fetches its own token, for example with doNotFetchToken set, hand it to
        // RegistrationManager.
        try {
            RegistrationManager registrationManager = createRegistrationManager();
            registrationManager.saveToken(application, firebaseToken);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occured while seeting the token", e);
        }
    }

    /**
     * Notify us the Sm In App Content is Seen.
     *
     * @param inAppContent The message
     */
    public void setInAppContentAsSeen(SMInAppContent inAppContent) {
        try {
            // Acts only on the first call for a given content item; once hasBeenSeen is true, no
            // further opened event is sent.
            if (!inAppContent.hasBeenSeen) {
                inAppContentManager = getInAppContentManager();
                inAppContentManager.markAsSeen(this.application, inAppContent);
                SMEventPushOpened pushOpenedEvent = createPushOpenedEvent(inAppContent.id, inAppContent.data, inAppContent.displayMode);
                getWebServiceManager().sendEvent(this.application, pushOpenedEvent);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while marking the In App Content as seen", e);
        }
    }

    /**
     * Builds the opened event for in-app content, keyed by the content's display mode.
     */
    SMEventPushOpened createPushOpenedEvent(String id, Hashtable<String, String> parameters, SMInAppContent.DisplayMode displayMode) {
        return new SMEventPushOpened(id, parameters, displayMode);
    }

    /**
     * Notify us the Sm in app message is seen
     *
     * @param message the message which has been seen
     */
    public void setInAppMessageAsSeen(SMInAppMessage message) {
        try {
            // As with content, only an unseen message is marked and reported, so repeated calls
            // send one opened event.
            if (!message.seen) {
                InAppMessageManager inAppMessageManager = getInAppMessageManager();
                inAppMessageManager.markAsSeen(this.application, message);
                SMEventPushOpened pushOpenedEvent = createInAppOpenedEvent(message.id, message.data);
                getWebServiceManager().sendEvent(this.application, pushOpenedEvent);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while marking the In App message as seen", e);
        }
    }

    /**
     * Builds the opened event for an in-app message, tagged with the inAppMessage logical type.
     */
    SMEventPushOpened createInAppOpenedEvent(String id, Hashtable<String, String> parameters) {
        return new SMEventPushOpened(id, BaseMessage.LogicalType.inAppMessage, parameters);
    }

    /**
     * Mark the Sm in app message as Unseen
     *
     * @param message the message to mark as unseen
     */
    public void setInAppMessageAsUnseen(SMInAppMessage message) {
        try {
            // Only updates local seen state; no event is sent to the server.
            if (message.seen) {
                InAppMessageManager inAppMessageManager = getInAppMessageManager();
                inAppMessageManager.markAsUnseen(this.application, message);
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred while marking the In App message as unseen", e);
        }
    }

    public void setNotificationIconColor(int notificationIconColor) {
        this.notificationIconColor = notificationIconColor;
    }

    public void setNotificationLargeIcon(int notificationLargeIcon) {
        this.notificationLargeIcon = notificationLargeIcon;
    }

    /**
     * Notify us the SmNotificationMessage is received by your app
     *
     * @param message The message
     */
    public void setNotificationMessageAsReceived(SMNotificationMessage message) {
        // Sent through sendSMEvent, so legacy-key setups cache the received event for
        // SMUserEventService.
        if (message == null) {
            String errorMessage = "notificationMessage cannot be null";
            SMLog.e("SM_SDK", errorMessage, new IllegalArgumentException(errorMessage));
            return;
        }

        try {
            SMEventPushReceived pushOpenedEvent = new SMEventPushReceived(message.id, message.logicalType, message.data);
            sendSMEvent(pushOpenedEvent);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred when sending the pushReceived event", e);
        }
    }

    /**
     * Notify us the SmNotificationMessage is seen
     *
     * @param message the notification message
     */
    public void setNotificationMessageAsSeen(SMNotificationMessage message) {
        // Reports the opened event through sendSMEvent, with the message's own logical type.
        if (message == null) {
            String errorMessage = "notificationMessage cannot be null";
            SMLog.e("SM_SDK", errorMessage, new IllegalArgumentException(errorMessage));
            return;
        }

        try {
            SMEventPushOpened pushOpenedEvent = new SMEventPushOpened(message.id, message.logicalType, message.data);
            sendSMEvent(pushOpenedEvent);
        } catch (Exception e) {
            SMLog.e("SM_SDK", "An error occurred when sending the pushReceived event", e);
        }
    }

    public void setNotificationSmallIcon(int notificationSmallIcon) {
        this.notificationSmallIcon = notificationSmallIcon;
    }

    /**
     * Starts the SDK with the given settings.
     * @param settings The settings value
     */
    public void start(SMSettings settings) {
        // Uses the Application given earlier to setApplication, and registers no lifecycle
        // handler.
        start(settings, null);
    }

    /**
     * Starts the SDK with the given settings.
     * @param settings    The settings value
     * @param application The application instance; when not null, it replaces the one given to setApplication
     */
    public void start(SMSettings settings, Application application) {
        // Merges the settings into the statics, validates them and, when valid, brings the SDK up.
        // It loads cached events and messages and restores the in-app state. It compares device
        // info with storage, sends a first or ordinary SetInfo as needed, fetches a push token and
        // sets up notification channels. Any exception clears started.
        try {
            SMLog.i("SM_SDK", "Starting Marigold Engage SDK...");

            // Credentials and URL are filled only while empty, so a second start keeps the first
            // values; reload is the way to change them.
            if (SMManager.webServiceUrl == null || SMManager.webServiceUrl.equals("")) {
                SMManager.webServiceUrl = settings.WebServiceUrl.lastIndexOf("/") == settings.WebServiceUrl.length() - 1 ? settings.WebServiceUrl.substring(0, settings.WebServiceUrl.length() - 1) : settings.WebServiceUrl;
            }
            if (SMManager.clientId == null || SMManager.clientId.equals("")) {
                SMManager.clientId = settings.ClientId;
            }
            if (SMManager.legacyPrivateKey == null || SMManager.legacyPrivateKey.equals("")) {
                SMManager.legacyPrivateKey = settings.legacyPrivateKey;
                // Recomputed only together with the legacy key, since the key itself changes only
                // here.
                legacyKeyProvided = SMManager.legacyPrivateKey != null && !SMManager.legacyPrivateKey.equals("");
            }
            if (SMManager.apiKey == null || SMManager.apiKey.equals("")) {
                SMManager.apiKey = settings.PrivateKey;
            }
            if (SMManager.clearCacheInterval == null || SMManager.clearCacheInterval.equals(SMClearCache.Auto)) {
                SMManager.clearCacheInterval = settings.ClearCacheIntervalValue;
            }
            // A null refresh type in the settings keeps any value already in the statics instead
            // of clearing it.
            if (settings.InAppMessageRefreshType != null) {
                SMManager.inAppMessageRefreshType = settings.InAppMessageRefreshType;
            }
            if (settings.InAppContentRefreshType != null) {
                SMManager.inAppContentRefreshType = settings.InAppContentRefreshType;
            }
            SMManager.loadCacheAsynchronously = settings.LoadCacheAsynchronously;
            SMManager.remoteMessageDisplayType = settings.RemoteMessageDisplayType;
            SMManager.doNotFetchToken = settings.DoNotFetchTheToken;
            SMManager.doNotListenToPush = settings.DoNotListenToThePush;
            SMManager.enableNotifications = settings.EnableNotifications;
            SMManager.addInAppMessageFromPushToList = settings.AddInAppMessageFromPushToInAppMessageList;
            SMManager.webViewNavigationOverride = settings.WebViewNavigationOverride;
            SMManager.notificationChannelId = settings.NotificationChannelId;
            SMManager.notificationChannelName = settings.NotificationChannelName;
            SMManager.notificationChannelDescription = settings.NotificationChannelDescription;
            SMManager.frameworkType = settings.FrameworkType;

            // The handler is registered each time start gets a non-null Application. The same
            // handler instance is reused.
            if (application != null)
            {
                this.application = application;
                application.registerActivityLifecycleCallbacks(this.getApplicationStateHandler());
            }

            if (isConfigurationValid()) {
                this.started = true;
                SMLog.i("SM_SDK", "Marigold Engage Mobile SDK started correctly.");
            } else {
                SMLog.d("SM_SDK", "Marigold Engage Mobile SDK is not correctly started! Please check the documentation or contact the support.");
            }

            if (this.started) {
                DeviceManager deviceManager = createDeviceManager();
                isTablet = deviceManager.isTablet(this.application);
                huaweiOnly = isHmsOnlyAvailable(this.application);

                initUserAgent();

                WebServiceManager webServiceManager = getWebServiceManager();
                StorageManager storageManager = getStorageManager();
                // Both values are read back from storage so state persisted by earlier sessions is
                // restored before any event is sent.
                registrationId = storageManager.getString(this.application, "RegistrationID");
                firstSetInfoSent = storageManager.getString(this.application, firstSetInfoStatusKey).equals("sent");

                Application finalApplication = this.application;
                // In async mode, pending events are retried only from the callback after the
                // cached events have loaded; messages load with no callback. Otherwise everything
                // loads on this thread before the retry.
                if (SMManager.loadCacheAsynchronously) {
                    getCacheManager().loadEventsAsync(this.application, result -> {
                        SMLog.i("SM_SDK", "...starting SDK => will check and retry sending events");
                        webServiceManager.processPendingEvents(finalApplication);
                    });
                    getCacheManager().loadMessagesAsync(this.application, null);
                } else {
                    getCacheManager().loadAll(this.application);
                    SMLog.i("SM_SDK", "...starting SDK => will check and retry sending events");
                    webServiceManager.processPendingEvents(this.application);
                }

                // A stored "true" restores the persisted refresh type, falling back to the
                // settings value when the stored string isn't a valid enum name. An empty value
                // means never set, so a non-null settings type enables in-app messages. A stored
                // "false" from disableInAppMessages is left alone.
                String inAppMessageEnabled = storageManager.getString(this.application, "InAppMessageEnabled");
                if (inAppMessageEnabled.equals("true")) {
                    inAppMessagesEnabled = true;

                    try {
                        String refreshType = storageManager.getString(this.application, "InAppMessageRefreshType");
                        inAppMessageRefreshType = SMInAppRefreshType.valueOf(refreshType);
                    } catch (Exception exception) {
                        inAppMessageRefreshType = settings.InAppMessageRefreshType;
                        storageManager.saveString(this.application, "InAppMessageRefreshType", inAppMessageRefreshType.toString());
                    }
                } else if (inAppMessageEnabled.equals("") && settings.InAppMessageRefreshType != null) {
                    inAppMessagesEnabled = true;
                    inAppMessageRefreshType = settings.InAppMessageRefreshType;
                    storageManager.saveString(this.application, "InAppMessageEnabled", "true");
                    storageManager.saveString(this.application, "InAppMessageRefreshType", inAppMessageRefreshType.toString());
                }

                // Content is marked enabled whenever the settings name a refresh type; nothing
                // here turns it off again.
                if (settings.InAppContentRefreshType != null) {
                    inAppContentEnabled = true;
                }

                HashMap<String, String> infoValues = getInfoCurrentValues();
                HashMap<String, String> changedInfoValues = filterChangedValues(infoValues);

                boolean callSetInfo = true;

                // SetInfo is skipped only when nothing changed and the first SetInfo already
                // succeeded. On a first run every value differs from empty storage, so they are
                // all saved and the first SetInfo is sent.
                if (changedInfoValues.size() <= 0 && firstSetInfoSent) {
                    SMLog.i("SM_SDK", "Infos did not change, setInfo not sent.");
                    SMLog.i("SM_SDK", "Currently stored token is: " + storageManager.getString(this.application, "RegistrationID"));
                    callSetInfo = false;
                } else {
                    saveInfoValues(changedInfoValues);
                    SMLog.i("SM_SDK", "Sending setInfo...");
                }

                if (callSetInfo) {
                    if (firstSetInfoSent) {

                        // When only the OS permission changed, send it only if notifications are enabled
                        if (changedInfoValues.size() == 1 && changedInfoValues.containsKey("NotificationAllowedByOS")) {
                            if (storageManager.getString(this.application, "NotificationEnabled").equals("true")) {
                                SMEventSetInfo setInfo = new SMEventSetInfo();
                                webServiceManager.sendEvent(this.application, setInfo);
                            }
                        } else {
                            SMEventSetInfo setInfo = new SMEventSetInfo();
                            webServiceManager.sendEvent(this.application, setInfo);
                        }
                    } else {
                        // Without a device id yet, the first SetInfo is sent with no caller
                        // callback; storeDeviceId handles its response.
                        sendFirstSetInfo(null);
                    }
                }

                // Exactly one token source is used: Huawei when only HMS is available, Firebase
                // otherwise.
                if (huaweiOnly) {
                    fetchHmsToken(this.application);
                } else {
                    fetchFcmToken(this.application);
                }

                createNotificationManager().createNotificationChannel(this.application);
                createNotificationManager().ensureChannels();
            }
        } catch (Exception e) {
            this.started = false;
            SMLog.e("SM_SDK", "Marigold Engage Mobile SDK is not correctly started! Please check the documentation or contact the support.", e);
        }
    }

    /**
     * The collaborators below are all obtained through package-private factory methods, so a
     * subclass in this package can return substitutes.
     */
    FirebaseMessaging createFirebaseMessagingToken() {
        return FirebaseMessaging.getInstance();
    }

    HuaweiApiAvailability getHuaweiApiAvailability() {
        return HuaweiApiAvailability.getInstance();
    }

    GoogleApiAvailability getGmsAvailability() {
        return GoogleApiAvailability.getInstance();
    }

    HmsInstanceId getHmsInstanceId(Context context) {
        return HmsInstanceId.getInstance(context);
    }

    AGConnectOptionsBuilder createAGConnectOptionsBuilder() {
        return new AGConnectOptionsBuilder();
    }

    DeviceManager createDeviceManager() {
        return new DeviceManager();
    }

    PermissionManager createPermissionManager() {
        return new PermissionManager();
    }

    PushManager createPushManager() {
        return new PushManager();
    }

    /**
     * Built lazily from the Application, so it must not be requested before the Application is
     * set.
     */
    NotificationManagerCompat getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(application);
        }
        return notificationManager;
    }

    /**
     * Returns an empty string when the JSON is invalid or lacks EncryptionKey, and
     * fetchEncryptionKey stores that empty value as well.
     */
    String parseEncryptionKey(String inputJson) {
        String encryptionKey = "";
        try {
            JSONObject json = new JSONObject(inputJson);
            encryptionKey = json.getString("EncryptionKey");
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while parsing the json containing the security key", e);
        }

        return encryptionKey;
    }

    /**
     * Reads device_id in legacy-key mode and Id otherwise. Any parse failure yields an empty
     * string, which storeDeviceId treats as no id.
     */
    String parseDeviceId(String json) {
        String deviceId = "";
        try {
            JSONObject responseJSON = new JSONObject(json);
            deviceId = responseJSON.getString(legacyKeyProvided ? "device_id" : "Id");
        } catch (Exception exception) {
            SMLog.e("SM_SDK", "Error while parsing the json returned by the SetInfo", exception);
        }
        return deviceId;
    }

    /**
     * Lazily creates the one handler that start registers for activity lifecycle callbacks.
     */
    ApplicationStateHandler getApplicationStateHandler()
    {
        if (this.applicationStateHandler == null)
        {
            this.applicationStateHandler = new ApplicationStateHandler();
        }

        return this.applicationStateHandler;
    }
}
