/*
 * Wraps one search hit, whose JSON key "record" holds the Item.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Record implements Serializable {
    private static final long serialVersionUID = 4975421412071024066L;
    @SerializedName("record")
    private Item item;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public String toString() {
        // Without an item or title it falls back to Object's default text, so this method does not
        // return null.
        if (getItem() != null && getItem().getBezeichnung() != null)
            return getItem().getBezeichnung();
        return super.toString();
    }
}
