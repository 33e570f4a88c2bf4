/*
 * Reads a Boolean from JSON null, a JSON boolean or a string or number token, and writes it back
 * as a plain JSON boolean or null.
 */
package de.oblatix.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Deserializes booleans also from strings like "yes"/"no", "1"/"0" and other numbers.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    static String TAG = "de.oblatix.gson.BooleanTypeAdapter";


    @Override
    public Boolean read(JsonReader reader) throws IOException {
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        if (reader.peek() == JsonToken.BOOLEAN) {
            return reader.nextBoolean();
        }

        // nextString also returns number tokens as text; objects or arrays make it throw
        // IllegalStateException, which is not caught here.
        String stringValue = reader.nextString().trim();
        try {
            /*
                Check and convert some out of range values
            */
            if("true".equalsIgnoreCase(stringValue) ||
                    "yes".equalsIgnoreCase(stringValue) ||
                    "1".equalsIgnoreCase(stringValue)){
                return true;
            }
            if("false".equalsIgnoreCase(stringValue) ||
                    "no".equalsIgnoreCase(stringValue) ||
                    "0".equalsIgnoreCase(stringValue)){
                return false;
            }

            // Reached only for strings other than the six words, which are compared
            // case-insensitively, so "YES" has already returned true.
            if(stringValue.trim().isEmpty()){
                return false;
            }

            // Any other integer counts as true, e.g. "2" or "-1"; text such as "0.5" or "maybe"
            // fails parsing and yields null.
            return Integer.parseInt(stringValue) != 0;
        } catch(NumberFormatException e) {
            Log.d(TAG, "Failed to deserialize boolean: " + stringValue, e);
            return null;
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        if (value == null) {
            writer.nullValue();
        }
        else {
            writer.value(value);
        }
    }
}
