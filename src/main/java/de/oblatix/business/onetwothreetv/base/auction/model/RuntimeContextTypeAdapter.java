/*
 * Reads websocket context data for parallel auctions under the same rule as the auction variant.
 * An empty JSON array is skipped and gives null; any other value is parsed by a Gson made from
 * PriceFormatter's builder.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import common.PriceFormatter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionContextData;

import java.io.IOException;

public final class RuntimeContextTypeAdapter extends TypeAdapter<WebsocketParallelAuctionContextData> {

    @Override
    public WebsocketParallelAuctionContextData read(JsonReader jsonReader) throws IOException {
        WebsocketParallelAuctionContextData websocketParallelAuctionContextData;
        // An empty array stands for missing context data
        if ((jsonReader == null ? null : jsonReader.peek()) == JsonToken.BEGIN_ARRAY) {
            jsonReader.beginArray();
            // A non-empty array makes endArray throw IllegalStateException, since it expects the
            // closing bracket right away.
            jsonReader.endArray();
            websocketParallelAuctionContextData = null;
        } else {
            // The Gson is rebuilt on each call and reads straight from this reader, consuming the
            // whole value.
            websocketParallelAuctionContextData = (WebsocketParallelAuctionContextData) PriceFormatter.gsonBuilder().create()
                    .fromJson(jsonReader, WebsocketParallelAuctionContextData.class);
        }
        return websocketParallelAuctionContextData;
    }

    @Override
    public void write(JsonWriter jsonWriter, WebsocketParallelAuctionContextData websocketParallelAuctionContextData) {
    }
}
