/*
 * Content types with numeric ids; Gson reads either the digit or the lowercase name, and
 * fromInteger maps an id back.
 */
package com.melvarel.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Type of an in-app content, numbered as the message types are.
 */
public enum SMContentType {
    /**
     * Gson writes "1" and accepts "1" or "html" when reading.
     */
    @SerializedName(value = "1", alternate = {"html"})
    Html(1),
    @SerializedName(value = "2", alternate = {"url"})
    Url(2),
    @SerializedName(value = "3", alternate = {"image"})
    Image(3);

    private final int id;

    SMContentType(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }

    /**
     * Unknown values give null.
     */
    public static SMContentType fromInteger(int value) {
        // A linear scan over the three values: 3 gives Image and 0 gives null.
        for (SMContentType type : values()) {
            if (type.id == value) return type;
        }
        return null;
    }
}
