package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.stream.JsonReader;

import de.oblatix.gson.IntegerTypeAdapter;

import java.io.IOException;

/**
 * Json adapter which deserializes a millisecond value and replaces a missing value or any value
 * below -1 with -1.
 */
public class TimeIntervalMillisTypeAdapter extends IntegerTypeAdapter {

    /**
     * Keeps -1 as the marker for a missing interval; for example -5 and null both become -1, while
     * 0 stays 0.
     */
    @Override
    public Integer read(JsonReader in) throws IOException {
        // Lenient so the superclass can accept quoted or unusual number tokens.
        in.setLenient(true);
        Integer value = super.read(in);
        if (value != null && value.intValue() >= -1) {
            return value;
        }
        return -1;
    }
}
