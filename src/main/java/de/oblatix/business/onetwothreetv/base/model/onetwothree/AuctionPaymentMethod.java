/*
 * One payment option offered with an auction. toString maps its one-letter payment code to a
 * display name through the shared NAMES_BY_CODE table.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AuctionPaymentMethod implements Serializable {

    /**
     * The static block fills it once with six code-to-name pairs. It is public and mutable, so a
     * change made anywhere affects every lookup.
     */
    public static final HashMap<String, String> NAMES_BY_CODE;
    private static final long serialVersionUID = 6855941993405088626L;

    static {
        HashMap<String, String> namesByCode = NAMES_BY_CODE = new HashMap<String, String>();
        namesByCode.put("K", "Kreditkarte");
        namesByCode.put("P", "Paypal");
        namesByCode.put("L", "Lastschrift");
        namesByCode.put("R", "Rechnung");
        namesByCode.put("V", "Vorkasse");
        namesByCode.put("S", "Sofort\u00fcberweisung");
    }

    @SerializedName("Payment")
    private String payment;

    @SerializedName("ShippingCostFlg")
    private Integer shippingCostFlg;

    @SerializedName("Information")
    private String information;

    public AuctionPaymentMethod() {
    }

    /**
     * Looks the code up in the shared map, so it ignores instance state. Any code not in the map,
     * null included, throws IllegalArgumentException: "P" returns its name, but "X" throws.
     */
    public String getNameForCode(String code) {
        if (NAMES_BY_CODE.containsKey(code)) {
            return NAMES_BY_CODE.get(code);
        } else {
            throw new IllegalArgumentException("no valid payment method code");
        }
    }

    public String getPayment() {
        return this.payment;
    }

    @Override
    public String toString() {
        // Throws when payment is null or an unknown code, so printing or logging an instance can
        // fail.
        return getNameForCode(getPayment());
    }
}
