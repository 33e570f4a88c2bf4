package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.oblatix.gson.IntegerTypeAdapter;

import java.io.IOException;

/**
 * Json adapter which handles serialization and deserialization of a time interval duration value. It
 * converts a value in seconds to a millisecond duration value.
 */
public class TimeIntervalSecondsTypeAdapter extends IntegerTypeAdapter {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // Writes the value back in seconds: 61500 ms is written as 61, since integer division
        // drops the remainder.
        super.write(out, value != null ? Integer.valueOf(value / 1000) : value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        // Lenient so the superclass can accept quoted or unusual number tokens.
        in.setLenient(true);
        Integer value = super.read(in);
        // -1 passes the check, so it is multiplied too: -1 seconds comes out as -1000, while null
        // or -2 return -1.
        if (value != null && value.intValue() >= -1) {
            // 30 becomes 30000. Inputs above Integer.MAX_VALUE / 1000 overflow silently.
            value *= 1000; // convert to milliseconds
            return value;
        }
        return -1;
    }
}
