/*
 * Enumerates the actions a link or button can carry, each with a fixed integer code that Gson
 * reads from either the numeric string or the action name, and that fromInteger maps back to a
 * constant.
 */
package com.melvarel.sdk;

import com.google.gson.annotations.SerializedName;

public enum SMLinkAction {
    @SerializedName(value = "0", alternate = {"simple"})
    simple(0),
    @SerializedName(value = "1", alternate = {"phone"})
    phone(1),
    @SerializedName(value = "2", alternate = {"sms"})
    sms(2),
    @SerializedName(value = "3", alternate = {"mail"})
    mail(3),
    @SerializedName(value = "4", alternate = {"url"})
    url(4),
    /**
     * The alternates accept both the camel-case and the all-lowercase spelling of the name.
     */
    @SerializedName(value = "5", alternate = {"externalApp", "externalapp"})
    externalApp(5),
    @SerializedName(value = "6", alternate = {"rateApp", "rateapp"})
    rateApp(6),
    @SerializedName(value = "7", alternate = {"broadcastEvent", "broadcastevent"})
    broadcastEvent(7),
    @SerializedName(value = "11", alternate = {"passbook"})
    passbook(11),
    @SerializedName(value = "13", alternate = {"deepLink", "deeplink"})
    deeplink(13);

    private final int id;

    SMLinkAction(int id) {
        this.id = id;
    }

    /**
     * Returns the code that also appears as the numeric serialized name, e.g. 13 for deeplink.
     */
    public int getValue() {
        return id;
    }

    /**
     * Maps a code back to its constant; codes with no constant, such as 8 or 12, return null.
     */
    public static SMLinkAction fromInteger(int value) {
        switch(value) {
            case 0:
                return simple;
            case 1:
                return phone;
            case 2:
                return sms;
            case 3:
                return mail;
            case 4:
                return url;
            case 5:
                return externalApp;
            case 6:
                return rateApp;
            case 7:
                return broadcastEvent;
            case 11:
                return passbook;
            case 13:
                return deeplink;
        }
        return null;
    }
}
