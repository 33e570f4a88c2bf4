/*
 * Gson model of one variant: the JSON keys id, name and status fill the fields of the same names.
 * getVariantId and getVariantName return id and name again under the names the shop's order uses.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A variant (size, colour) of the product on auction. Its status is the stock left; 0 means sold
 * out. The variant id and name are the id and name under which the shop orders it.
 */
public class Variant implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    /**
     * When the JSON has no status, this stays 0, which reads as sold out.
     */
    @SerializedName("status")
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getVariantId() {
        return id;
    }

    public String getVariantName() {
        return name;
    }

    /**
     * Returns only the name, so a list that shows items by their string form shows the variant's
     * name; it is null when the JSON has no name.
     */
    @Override
    public String toString() {
        return name;
    }
}
