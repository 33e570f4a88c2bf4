package com.melvarel.sdk;

import java.util.Hashtable;

/**
 * Represents a login event. Inherits from SMEventUser please see parent class for more info.
 */
public class SMEventUserLogin extends SMEventUser {
    /**
     * Login with no profile id or data; Profile is the empty string, so writeExternal falls back
     * to Email, also empty.
     */
    public SMEventUserLogin() {
        super("SLGNT_USER_LOGIN_EVENT", "", null, null);
        this.actionType = SMEventActionEnum.UserLogin;
    }

    /**
     *
     * @param profileId Profile ID
     * @param data additional data
     * @param externalCallback callback for the response
     */
    public SMEventUserLogin(String profileId, Hashtable<String, String> data, SMCallback externalCallback) {
        super("SLGNT_USER_LOGIN_EVENT", profileId, data, externalCallback);
        this.actionType = SMEventActionEnum.UserLogin;
    }

    /**
     *
     * @param data additional data
     * @param externalCallback callback for the response
     */
    public SMEventUserLogin(Hashtable<String, String> data, SMCallback externalCallback) {
        // Login without a profile id; Profile is set to the empty string, not null.
        super("SLGNT_USER_LOGIN_EVENT", "", data, externalCallback);
        this.actionType = SMEventActionEnum.UserLogin;
    }
}
