package com.melvarel.sdk;

import java.util.Hashtable;

/**
 * Represents a register event. Inherits from SMEventUser please see parent class for more info.
 */
public class SMEventUserRegister extends SMEventUser {

    /**
     * Registration with no profile id or data; Profile and Email are both empty strings.
     */
    public SMEventUserRegister() {
        super("SLGNT_USER_REGISTRATION_EVENT", "", null, null);
        this.actionType = SMEventActionEnum.UserRegistration;
    }

    /**
     *
     * @param profileId Profile ID
     * @param data additional data
     * @param callback callback for the response
     */
    public SMEventUserRegister(String profileId, Hashtable<String, String> data, SMCallback callback) {
        super("SLGNT_USER_REGISTRATION_EVENT", profileId, data, callback);
        this.actionType = SMEventActionEnum.UserRegistration;
    }

    /**
     *
     * @param data additional data
     * @param externalCallback callback for the response
     */
    public SMEventUserRegister(Hashtable<String, String> data, SMCallback externalCallback) {
        // Registration without a profile id; Profile is set to the empty string, not null.
        super("SLGNT_USER_REGISTRATION_EVENT", "", data, externalCallback);
        this.actionType = SMEventActionEnum.UserRegistration;
    }
}
