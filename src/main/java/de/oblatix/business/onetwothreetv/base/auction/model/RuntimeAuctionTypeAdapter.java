/*
 * Reads websocket auction data, where the sender may send an empty JSON array instead of an
 * object. That array is consumed and gives null; anything else is parsed by a Gson built from
 * PriceFormatter's builder.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import common.PriceFormatter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionAuctionData;

import java.io.IOException;

public final class RuntimeAuctionTypeAdapter extends TypeAdapter<WebsocketParallelAuctionAuctionData> {
    @Override
    public WebsocketParallelAuctionAuctionData read(JsonReader jsonReader) throws IOException {
        WebsocketParallelAuctionAuctionData websocketParallelAuctionAuctionData;
        // An empty array stands for missing auction data
        if ((jsonReader == null ? null : jsonReader.peek()) == JsonToken.BEGIN_ARRAY) {
            jsonReader.beginArray();
            // Only an empty array works here, because endArray throws IllegalStateException if the
            // array has elements.
            jsonReader.endArray();
            websocketParallelAuctionAuctionData = null;
        } else {
            // A new Gson instance is created on every read, so the adapters registered on that
            // builder apply to the nested parse.
            websocketParallelAuctionAuctionData = (WebsocketParallelAuctionAuctionData) PriceFormatter.gsonBuilder().create()
                    .fromJson(jsonReader, WebsocketParallelAuctionAuctionData.class);
        }
        return websocketParallelAuctionAuctionData;
    }

    @Override
    public void write(JsonWriter jsonWriter, WebsocketParallelAuctionAuctionData websocketParallelAuctionAuctionData) {
    }
}
