/*
 * Gson deserializer that builds a ProductPackshots from a JSON element by storing the element's
 * string form as its value.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductPackshots;

import java.lang.reflect.Type;

public class ProductPackshotsDeserializer implements JsonDeserializer<ProductPackshots> {

    public ProductPackshotsDeserializer() {
    }

    @Override // com.google.gson.JsonDeserializer
    public ProductPackshots deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ProductPackshots packshots = new ProductPackshots();
        // Gson's getAsString works on a primitive or a one-element array; a JSON object here
        // throws instead of producing a ProductPackshots.
        String packshotsJsonValue = json.getAsString();
        packshots.setValue(packshotsJsonValue);
        return packshots;
    }
}
