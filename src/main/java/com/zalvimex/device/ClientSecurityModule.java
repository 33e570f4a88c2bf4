package com.zalvimex.device;

import android.app.Activity;

import java.util.HashMap;

/**
 *
 * class responsible for communication with Security Module
 *
 */
public class ClientSecurityModule {

    static final String TAG = "ClientSecurityModule";
    private static ClientSecurityModule instance;

    public static ClientSecurityModule getInstance() {
        if (instance == null)
            instance = new ClientSecurityModule();
        return instance;
    }

    /**
     * entry point for KYM script
     *
     * @param snippetId (mandatory) default API integration domain is used
     */
    public static void initialize(String snippetId) {
        // Rejects a missing snippetId before any static state in ApiHandler is changed.
        if (Util.stringEmptyOrNull(snippetId))
            throw new RuntimeException("snippetId can't be null or empty");
        // Passing null selects the default integration URL in ApiHandler.
        ApiHandler.initialize(snippetId, null);
    }

    /**
     * entry point for KYM script
     *
     * @param activity (optional) full activity or service
     * @param token (mandatory) unique token identifying this request
     */
    public void execute(Activity activity, String token) {
        // Runs without callback, location or custom arguments; a null or empty token means nothing
        // is sent, and calling before initialize throws.
        ApiHandler.activate(null, activity, token, null, null);
    }

    /**
     * entry point for KYM script
     *
     * @param activity (optional) full activity or service
     * @param token (mandatory) unique token identifying this request
     * @param location (optional) specific location to be separated in the Notification Tool reports
     */
    public void execute(Activity activity, String token, String location) {
        ApiHandler.activate(null, activity, token, location, null);
    }

    /**
     * entry point for KYM script
     *
     * @param activity (optional) full activity or service
     * @param token (mandatory) unique token identifying this request
     * @param location (optional) specific location to be separated in the Notification Tool reports
     * @param customArgs (optional) key-value pairs with any custom information
     */
    public void execute(Activity activity, String token, String location, HashMap<String, String> customArgs) {
        ApiHandler.activate(null, activity, token, location, customArgs);
    }

    /**
     * entry point for KYM script
     *
     * @param snippetId (mandatory) id generated in Notification Tool
     * @param integrationDomain (mandatory) domain of the integration
     */
    public static void initialize(String snippetId, String integrationDomain) {
        // Unlike the one-argument form, a domain must be given here, since null would silently
        // fall back to the default URL.
        if (Util.stringEmptyOrNull(snippetId) || Util.stringEmptyOrNull(integrationDomain))
            throw new RuntimeException("snippetId or integrationDomain can't be null or empty");
        ApiHandler.initialize(snippetId, integrationDomain);
    }

    /**
     * entry point for KYM script
     *
     * @param callback (optional) callback providing information about sent packet
     * @param activity (optional) full activity or service
     * @param token (mandatory) unique token identifying this request
     * @param location (optional) specific location to be separated in the Notification Tool reports
     * @param customArgs (optional) key-value pairs with any custom information
     */
    public void execute(DataCallback callback, Activity activity, String token, String location, HashMap<String, String> customArgs) {
        ApiHandler.activate(callback, activity, token, location, customArgs);
    }
}
