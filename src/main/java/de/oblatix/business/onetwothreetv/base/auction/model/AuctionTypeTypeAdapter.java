/*
 * Reads an auction type code into Auction.Type for every field of that enum: JSON null and any
 * code other than 1 become UNKNOWN, and 1 becomes PRICE_DROP.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * This class provides TypeAdapter for {@link Auction.Type} and is intended for registration with a
 * GSON
 * builder. It gracefully deserializes invalid values to {@link Auction.Type#UNKNOWN}.
 */
public class AuctionTypeTypeAdapter extends TypeAdapter<Auction.Type> {

    static final String TAG = AuctionTypeTypeAdapter.class.getName();

    @Override
    public Auction.Type read(JsonReader reader) throws IOException {
        reader.setLenient(true);

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return Auction.Type.UNKNOWN;
        }

        // The code is compared as text, so both 1 and "1" match while "01" or 1.0 do not; an
        // object or array here makes nextString throw.
        String directValue = reader.nextString();

        try {
            if ("1".equals(directValue)) {
                return Auction.Type.PRICE_DROP;
            }
        }
        catch (NumberFormatException exception)
        {
            Log.d(TAG, "Failed to deserialize auction type: " + directValue, exception);
        }
        return Auction.Type.UNKNOWN;
    }

    @Override
    public void write(JsonWriter out, Auction.Type value) {

    }
}
