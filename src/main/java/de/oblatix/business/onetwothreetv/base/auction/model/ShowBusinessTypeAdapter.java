/*
 * Gson adapter that reads a show's business from its string form: "1" yields ONE_TWO_THREE_TV, "2"
 * yields NATOBO, and JSON null or any other value falls back to ONE_TWO_THREE_TV, so read never
 * returns null; write emits nothing.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ShowBusinessTypeAdapter extends TypeAdapter<Show.Business> {

    static final String TAG = ShowBusinessTypeAdapter.class.getCanonicalName();

    @Override
    public void write(JsonWriter out, Show.Business value) {
        // nop
    }

    @Override
    public Show.Business read(JsonReader in) throws IOException {
        in.setLenient(true);
        if (in.peek() == JsonToken.NULL) {
            // Consuming the null token moves the reader past it before the default is returned.
            in.nextNull();
            return Show.Business.ONE_TWO_THREE_TV;
        }

        String value = in.nextString();
        try {
            if ("1".equals(value)) {
                return Show.Business.ONE_TWO_THREE_TV;
            } else if ("2".equals(value)) {
                return Show.Business.NATOBO;
            }
        } catch (NumberFormatException ex) {
            Log.d(TAG, "Failed to deserialize show business: " + value, ex);
        }

        return Show.Business.ONE_TWO_THREE_TV;
    }

}
