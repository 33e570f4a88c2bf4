/*
 * Maps one prebid from the service's JSON fields through Gson and adds a client-only variant name,
 * which getName appends. isActive judges openness from the status and from the end date against
 * the device clock at the moment of the call.
 */
package ic;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One prebid of the customer as listed by the prebid service. Status 0 is an open prebid that can
 * still be edited; the variant name is added on the client once the products are loaded.
 */
public class PrebidItem {

    @SerializedName("auction_id")
    private long auctionId;

    @SerializedName("variant_id")
    private long variantId;

    @SerializedName("name")
    private String name;

    @SerializedName("info")
    private String info;

    @SerializedName("price")
    private int price;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("status")
    private int status;

    @SerializedName("end_date")
    private Date endDate;

    /**
     * Transient, so Gson neither reads nor writes it; it stays null until setVariantName is
     * called.
     */
    private transient String variantName;

    public PrebidItem() {
    }

    /**
     * An open prebid as placed on the client, before the service lists it.
     */
    public PrebidItem(long auctionId, long variantId, int price, int quantity) {
        // Status stays 0 and the end date stays null, so isActive is true for such a prebid until
        // the service lists it.
        this.auctionId = auctionId;
        this.variantId = variantId;
        this.price = price;
        this.quantity = quantity;
    }

    public long getAuctionId() {
        return auctionId;
    }

    public long getVariantId() {
        return variantId;
    }

    /**
     * The product name, followed by the variant name once it is known.
     */
    public String getName() {
        // A null or blank variant gives just the name; name "Shirt" with variant "Red" gives
        // "Shirt - Red".
        if (variantName == null || variantName.trim().isEmpty()) {
            return name;
        }
        return name + " - " + variantName;
    }

    public String getInfo() {
        return info;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStatus() {
        return status;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    /**
     * An open prebid whose auction has not ended yet.
     */
    public boolean isActive() {
        // Checked against the current time on each call, so the result can turn false without the
        // object changing; a null end date counts as not ended.
        return status == 0 && (endDate == null || endDate.after(new Date()));
    }
}
