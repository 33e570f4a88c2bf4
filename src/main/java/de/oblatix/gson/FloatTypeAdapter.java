/*
 * Reads a Float from a JSON number or string, treating a comma as the decimal separator; null,
 * blank and unparsable input give null, and write outputs null or the number.
 */
package de.oblatix.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Deserialize string values like , instead of . to float
 */
public class FloatTypeAdapter extends TypeAdapter<Float> {

    static String TAG = "de.oblatix.gson.FloatTypeAdapter";

    @Override
    public Float read(JsonReader reader) throws IOException {
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Number tokens come back as text here too; objects or arrays make nextString throw.
        String stringValue = reader.nextString().trim();
        if(stringValue.length() == 0) {
            return null;
        }
        // E.g. "1,5e3" parses as 1500.0, while "1,000,5" becomes "1.000.5" and yields null.
        stringValue = stringValue.replace(",", ".");
        try {
            return Float.valueOf(stringValue);
        } catch(NumberFormatException e) {
            Log.d(TAG, "Failed to deserialize float: " + stringValue, e);
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, Float value) throws IOException {
        if (value == null) {
            writer.nullValue();
        }
        else {
            writer.value(value);
        }
    }
}
