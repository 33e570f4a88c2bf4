/*
 * A Gson adapter that reads a Long from a JSON null, a number or a string and writes it back as a
 * JSON number or null; text that does not parse becomes null instead of an error.
 */
package de.oblatix.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Deserializes long values also from strings like "42" or " 42 "; an empty string gives null.
 */
public class LongTypeAdapter extends TypeAdapter<Long> {

    static String TAG = "de.oblatix.gson.LongTypeAdapter";

    @Override
    public Long read(JsonReader reader) throws IOException {
        if(reader.peek() == JsonToken.NULL) {
            // The null token has to be consumed so the reader moves on to the next value.
            reader.nextNull();
            return null;
        }
        // nextString also accepts a number token and returns its literal text, so 42 and "42" are
        // parsed alike; a boolean or an object still makes it throw.
        String stringValue = reader.nextString().trim();
        if(stringValue.length() == 0) {
            return null;
        }
        try {
            // Text such as "4.5" or "9223372036854775808" (one above Long.MAX_VALUE) throws here
            // and ends as null with a debug log.
            return Long.valueOf(stringValue);
        } catch(NumberFormatException e) {
            Log.d(TAG, "Failed to deserialize long: " + stringValue, e);
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, Long value) throws IOException {
        if (value == null) {
            writer.nullValue();
        }
        else {
            writer.value(value);
        }
    }
}
