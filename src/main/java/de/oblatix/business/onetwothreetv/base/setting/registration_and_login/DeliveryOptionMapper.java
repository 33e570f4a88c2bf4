/*
 * Stateless two-way map reached through the single instance; the private constructor prevents
 * other instances.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

/**
 * Maps the server's delivery option codes (0 other address, 1 invoice address, 2 packstation) to
 * the names the address forms use ("other", "invoice", "packstation") and back.
 */
public final class DeliveryOptionMapper {

    public static final DeliveryOptionMapper instance = new DeliveryOptionMapper();

    private DeliveryOptionMapper() {
    }

    /**
     * Unknown codes count as the invoice address.
     */
    public String toDeliveryOption(int code) {
        if (code == 0) {
            return "other";
        }
        if (code == 2) {
            return "packstation";
        }
        // A round trip normalizes unknown values: code 5 gives "invoice", which fromName turns
        // into 1.
        return "invoice";
    }

    /**
     * Unknown names count as the invoice address.
     */
    public int fromName(String name) {
        if ("other".equals(name)) {
            return 0;
        }
        if ("packstation".equals(name)) {
            return 2;
        }
        // A null name also lands here and yields 1, since equals is called on the literals.
        return 1;
    }
}
