/*
 * Reads prices as hundredths on top of FloatTypeAdapter: a raw 1999 is read as 19.99 and null as
 * 0. Writing multiplies by 100 again and passes null through.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.oblatix.gson.FloatTypeAdapter;

import java.io.IOException;

public class PriceTypeAdapter extends FloatTypeAdapter {

    @Override
    public Float read(JsonReader in) throws IOException {
        in.setLenient(true);

        Float value = super.read(in);
        Float price = value == null ? 0 : (value / 100);

        return price;
    }

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        super.write(out, value == null ? value : Float.valueOf(value * 100));
    }
}
