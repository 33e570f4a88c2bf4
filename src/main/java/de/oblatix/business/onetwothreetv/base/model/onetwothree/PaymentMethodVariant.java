/*
 * Pairs one payment-method code from JSON with a display label taken from a shared static table;
 * toString renders the label, so a list of variants can be shown directly.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentMethodVariant implements Serializable {

    /**
     * Filled once by the static block below with seven single-letter codes; lookups are
     * case-sensitive, so "s" does not match "S".
     */
    public static final HashMap<String, String> labelsByCode;
    @SerializedName("code")
    private String code;
    @SerializedName("information")
    private String information;

    static {
        labelsByCode = new HashMap<String, String>();

        labelsByCode.put("S","Sofortüberweisung");
        labelsByCode.put("K","Kreditkarte");
        labelsByCode.put("V","Vorkasse");
        labelsByCode.put("P","Paypal");
        labelsByCode.put("R","Rechnung");
        labelsByCode.put("L","Lastschrift");
        labelsByCode.put("I","Ratenzahlung");
    }


    public static String describeCode (String code) {
        if (labelsByCode.containsKey(code)) {
            return labelsByCode.get(code);
        } else {
            // Unknown codes end up here, e.g. describeCode("X") gives "no valid payment method
            // codeX"; a null code gives the same text ending in "null".
            return "no valid payment method code" + code;
        }
    }
    /**
     *
     * @return
     *     The Code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @param code
     *     The code
     */
    public void setCode(String code) {
        this.code = code;
    }


    @Override
    public String toString() {
        return describeCode(getCode());
    }
}
