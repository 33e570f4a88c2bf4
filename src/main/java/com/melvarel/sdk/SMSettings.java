/*
 * A plain holder of settings, with public fields and their defaults, that SMManager reads at start
 * and reload.
 */
package com.melvarel.sdk;

/**
 * Settings given to SMManager.start and reload. WebServiceUrl, ClientId and one of PrivateKey and
 * legacyPrivateKey are required.
 */
public class SMSettings {
    /**
     * Base URL of the push web service
     */
    public String WebServiceUrl = "";
    public String ClientId = "";
    /**
     * API key of the account
     */
    public String PrivateKey = "";
    /**
     * Key of an older account; when set, events go through SMUserEventService
     */
    public String legacyPrivateKey = "";
    /**
     * Each value carries a maximum age in milliseconds; Auto's is 0.
     */
    public SMClearCache ClearCacheIntervalValue = SMClearCache.Auto;
    /**
     * Refresh of in-app messages; null leaves them as they are stored
     */
    public SMInAppRefreshType InAppMessageRefreshType;
    /**
     * Refresh of in-app contents; null leaves them disabled
     */
    public SMInAppRefreshType InAppContentRefreshType;
    /**
     * Automatic by default; None shows nothing for a push in the background.
     */
    public SMRemoteMessageDisplayType RemoteMessageDisplayType = SMRemoteMessageDisplayType.Automatic;
    /**
     * Whether notifications are enabled when the device first gets its token
     */
    public boolean EnableNotifications = true;
    /**
     * When set, the token is not fetched by the SDK; the host app gives it with setFirebaseToken
     */
    public boolean DoNotFetchTheToken = false;
    public boolean DoNotListenToThePush = false;
    /**
     * When set, the managers wait for CacheManager.loadMessagesAsync before answering if the cache
     * has not been loaded yet.
     */
    public boolean LoadCacheAsynchronously = false;
    public boolean AddInAppMessageFromPushToInAppMessageList = false;
    public String NotificationChannelId = "";
    public String NotificationChannelName = "";
    public String NotificationChannelDescription = "";
    /**
     * Only none exists; its name goes out as FrameworkType in SetInfo.
     */
    public SMFrameworkType FrameworkType = SMFrameworkType.none;
    public SMWebViewNavigationOverride WebViewNavigationOverride;
}
