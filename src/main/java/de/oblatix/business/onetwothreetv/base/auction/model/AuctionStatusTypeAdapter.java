/*
 * Turns an auction status code from JSON into an Auction.Status by comparing text, and applies to
 * every Status value through the enum's JsonAdapter annotation.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * This class provides TypeAdapter for {@link Auction.Status} and is intended for registration with
 * a GSON
 * builder. It deserializes null values to {@link Auction.Status#UNKNOWN} and unrecognized values
 * to {@link Auction.Status#END}.
 */
public class AuctionStatusTypeAdapter extends TypeAdapter<Auction.Status> {

    static final String TAG = AuctionStatusTypeAdapter.class.getName();

    @Override
    public Auction.Status read(JsonReader reader) throws IOException {
        // nextString returns a number token as its text, so 2 and "2" both give IN_PROGRESS;
        // lenient mode also admits unquoted literals.
        reader.setLenient(true);

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return Auction.Status.UNKNOWN;
        }

        // Matches are exact text, so "02" or 2.0 is not recognised and falls through to END; an
        // object or array here makes nextString throw.
        String directValue = reader.nextString();

        try {
            if ("1".equals(directValue)) {
                return Auction.Status.START;
            }

            if ("2".equals(directValue)) {
                return Auction.Status.IN_PROGRESS;
            }

            if ("3".equals(directValue)) {
                return Auction.Status.END;
            }

            if ("10".equals(directValue)) {
                return Auction.Status.TEASING;
            }

            if ("11".equals(directValue)) {
                return Auction.Status.PRE_TEASING;
            }
        } catch (NumberFormatException exception) {
            Log.d(TAG, "Failed to deserialize auction status: " + directValue, exception);
        }

        // Every other code ends here, and no code maps to TRAILING.
        return Auction.Status.END;
    }

    @Override
    public void write(JsonWriter out, Auction.Status value) {

    }
}
