package com.melvarel.sdk;

import java.util.Hashtable;

/**
 * Represents a logout event. Inherits from SMEventUser please see parent class for more info.
 */
public class SMEventUserLogout extends SMEventUser {

    /**
     * Logout with no profile id or data; Profile and Email are both empty strings.
     */
    public SMEventUserLogout() {
        super("SLGNT_USER_LOGOUT_EVENT", "", null, null);
        this.actionType = SMEventActionEnum.UserLogout;
    }

    /**
     *
     * @param profileId Profile ID
     * @param data additional data
     * @param externalCallback callback for the response
     */
    public SMEventUserLogout(String profileId, Hashtable<String, String> data, SMCallback externalCallback) {
        super("SLGNT_USER_LOGOUT_EVENT", profileId, data, externalCallback);
        this.actionType = SMEventActionEnum.UserLogout;
    }

    /**
     *
     * @param data additional data
     * @param externalCallback callback for the response
     */
    public SMEventUserLogout(Hashtable<String, String> data, SMCallback externalCallback) {
        // Logout without a profile id; Profile is set to the empty string, not null.
        super("SLGNT_USER_LOGOUT_EVENT", "", data, externalCallback);
        this.actionType = SMEventActionEnum.UserLogout;
    }
}
