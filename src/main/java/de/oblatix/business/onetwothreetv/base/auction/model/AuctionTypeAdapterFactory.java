/*
 * Builds the Auction adapter in two passes. It buffers the whole JSON value as a tree and lets
 * Gson's delegate fill the annotated fields. It then reads into additional_products to attach the
 * fixed price and upsell offers. Types other than Auction get null, so Gson consults its other
 * factories.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class AuctionTypeAdapterFactory implements TypeAdapterFactory {

    static String TAG = AuctionTypeAdapterFactory.class.getName();

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        Class<?> rawType = type.getRawType();

        if (rawType.equals(Auction.class)) {

            // getDelegateAdapter skips this factory, so the delegates are Gson's next adapters and
            // reading an Auction does not recurse back here.
            final TypeAdapter<Auction> auctionDelegate = gson.getDelegateAdapter(this, TypeToken.get(Auction.class));
            final TypeAdapter<FixedPriceOffer> fixedPriceOfferDelegate = gson.getDelegateAdapter(this, TypeToken.get(FixedPriceOffer.class));
            final TypeAdapter<UpsellOffer> upsellOfferDelegate = gson.getDelegateAdapter(this, TypeToken.get(UpsellOffer.class));
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

            return (TypeAdapter<T>) new TypeAdapter<Auction>() {

                @Override
                public Auction read(JsonReader in) throws IOException {
                    in.setLenient(true);

                    // The tree is needed because the stream can be consumed only once but is read
                    // twice, first by the delegate and then for the offers.
                    JsonElement tree = elementAdapter.read(in);
                    Auction auction = auctionDelegate.fromJsonTree(tree);

                    // Any missing piece throws inside this block and is only logged, so the
                    // auction is returned without offers. Examples are no additional_products key,
                    // an empty array or a non-object first entry. A JSON null auction also lands
                    // here, and null is returned.
                    try {
                        JsonObject jsonObject = tree.getAsJsonObject();
                        JsonObject additionalProduct = jsonObject.get("additional_products").getAsJsonArray().get(0).getAsJsonObject();
                        JsonElement fixedPriceOffer = additionalProduct.get("FS");

                        if (fixedPriceOffer != null) {
                            // This inner catch keeps a malformed FS entry from skipping the UP
                            // entry below.
                            try {
                                auction.fixedPriceOffer = fixedPriceOfferDelegate.fromJsonTree(fixedPriceOffer);
                            } catch (JsonSyntaxException e) {
                                Log.e("AuctionTypeAdapter", "Catched parse error on fixed price offer");
                            }
                        }

                        JsonElement upsellOffer = additionalProduct.get("UP");

                        if (upsellOffer != null) {
                            auction.upsellOffer = upsellOfferDelegate.fromJsonTree(upsellOffer);
                        }
                    } catch (Exception exception) {
                        Log.d(TAG, "Failed to deserialize additional offers");
                    }

                    return auction;
                }

                @Override
                public void write(JsonWriter out, Auction value) {

                }
            };
        }

        return null;
    }
}
