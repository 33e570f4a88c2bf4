/*
 * Gson calls serialize for each DataDevice. It writes the two scalar properties itself and hands
 * each section to the context, so the sections are written by Gson's field reflection or by any
 * adapter registered for their types.
 */
package com.zalvimex.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 *
 * Writes DataDevice as the JSON the distinctive interface API expects: location, SDK version and one
 * object per data section. A missing section (geo without a location) is left out.
 *
 */
class GsonSerializer implements JsonSerializer<DataDevice> {

    @Override
    public JsonElement serialize(DataDevice src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("location", src.getLocation());
        json.addProperty("sdkVersion", src.getSdkVersion());
        json.add("hardware", context.serialize(src.getDataDeviceHardware()));
        json.add("unique", context.serialize(src.getDataDeviceUnique()));
        json.add("os", context.serialize(src.getDataDeviceOS()));
        json.add("modified", context.serialize(src.getDataDeviceModified()));
        json.add("directories", context.serialize(src.getDataDeviceDirectories()));
        json.add("battery", context.serialize(src.getDataDeviceBattery()));
        // A null section becomes JsonNull through context.serialize, and Gson drops null members
        // when writing unless null serialization is enabled, so the key is left out.
        json.add("geo", context.serialize(src.getDataDeviceGeo()));
        return json;
    }
}
