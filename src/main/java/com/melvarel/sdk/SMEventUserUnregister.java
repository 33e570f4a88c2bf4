package com.melvarel.sdk;

import java.util.Hashtable;

/**
 * Represents a unregister event. Inherits from SMEventUser please see parent class for more info.
 */
public class SMEventUserUnregister extends SMEventUser {

    /**
     * Unregistration with no profile id or data; Profile and Email are both empty strings.
     */
    public SMEventUserUnregister() {
        super("SLGNT_USER_UNREGISTRATION_EVENT", "", null, null);
        this.actionType = SMEventActionEnum.UserUnregistration;
    }

    /**
     *
     * @param profileId Profile ID
     * @param data additional data
     * @param externalCallback callback for the response
     */
    public SMEventUserUnregister(String profileId, Hashtable<String, String> data, SMCallback externalCallback) {
        super("SLGNT_USER_UNREGISTRATION_EVENT", profileId, data, externalCallback);
        this.actionType = SMEventActionEnum.UserUnregistration;
    }

    /**
     *
     * @param data additional data
     * @param externalCallback callback for the response
     */

    public SMEventUserUnregister(Hashtable<String, String> data, SMCallback externalCallback) {
        // Unregistration without a profile id; Profile is set to the empty string, not null.
        super("SLGNT_USER_UNREGISTRATION_EVENT", "", data, externalCallback);
        this.actionType = SMEventActionEnum.UserUnregistration;
    }
}
