/*
 * Reads a Double from a JSON number or string, accepting a decimal comma, and returns null for
 * null, blank or unparsable input; write outputs null or the number.
 */
package de.oblatix.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Deserialize string values like , instead of . to double
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {

    static String TAG = "de.oblatix.gson.DoubleTypeAdapter";

    @Override
    public Double read(JsonReader reader) throws IOException {
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // nextString accepts number and string tokens alike; other tokens make it throw
        // IllegalStateException.
        String stringValue = reader.nextString().trim();
        if(stringValue.length() == 0) {
            return null;
        }
        // Every comma becomes a dot: "3,5" gives 3.5, but "1.234,5" becomes "1.234.5", fails and
        // yields null.
        stringValue = stringValue.replace(",", ".");
        try {
            return Double.valueOf(stringValue);
        } catch(NumberFormatException e) {
            Log.d(TAG, "Failed to deserialize double: " + stringValue, e);
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, Double value) throws IOException {
        if (value == null) {
            writer.nullValue();
        }
        else {
            writer.value(value);
        }
    }
}
