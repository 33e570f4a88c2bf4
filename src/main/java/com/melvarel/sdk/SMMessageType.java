package com.melvarel.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the type of an InApp message or a Notification
 */
public enum SMMessageType {
    /**
     * The type of the message hasn't been specified
     */
    @SerializedName(value = "-2", alternate = {"undefined"})
    Undefined(-2),

    /**
     * Hidden message type
     */
    @SerializedName(value = "-1", alternate = {"hidden"})
    Hidden(-1),

    /**
     * Alert message type.
     */
    @SerializedName(value = "0", alternate = {"alert"})
    Alert(0),

    /**
     * HTML message type
     */
    @SerializedName(value = "1", alternate = {"html"})
    Html(1),

    /**
     * Website message type
     */
    @SerializedName(value = "2", alternate = {"url"})
    Url(2),

    /**
     * Image message type
     */
    @SerializedName(value = "3", alternate = {"image"})
    Image(3),

    /**
     * Map message type
     */
    @SerializedName(value = "4", alternate = {"map"})
    Map(4),

    /**
     * Passbook message type.
     */
    @SerializedName(value = "5", alternate = {"passbook"})
    Passbook(5);

    SMMessageType(int id) {
        this.id = id;
    }

    private final int id;
    public int getValue() {
        return id;
    }
}
