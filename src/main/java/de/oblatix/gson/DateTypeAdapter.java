/*
 * Gson adapter whose read turns a string token that carries seconds into a Date, giving null for
 * other tokens or for strings that do not match; write emits nothing.
 */
package de.oblatix.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads dates in the format yyyy-MM-dd HH:mm:ss; writing is not supported.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        // do nothing here
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        Date date = null;
        // Any token that is not a string, including JSON null, is skipped so the reader stays
        // positioned after the value.
        if (in.peek() != JsonToken.STRING){
            in.skipValue();
            return null;
        }

        final String input = in.nextString();
        // Created fresh for every value and parsed leniently in the default time zone; trailing
        // text after a matching prefix is ignored.
        final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);
        try {
            date =  sdf.parse(input);
        } catch (ParseException e) {
            Log.e("network", "Could not deserialize date with input: " + input +
                    " it needs to be in the following format: yyyy-MM-dd HH:mm:ss", e);
        }
        // Null when the ParseException path was taken.
        return date;
    }
}
