/*
 * Lists seven product states, each carrying a numeric code from 1 to 7 that
 * Product.getProductStatus maps from JSON and getValue returns.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

public enum ProductStatus {
    PREMIERE(1),
    AUKTIONSPRODUKT(2),
    NACHLAUF(3),
    NORMALESPRODUKT(4),
    SALES(5),
    KOMBIANGEBOT_FS(6),
    MAGIC_DEAL_FESTPREIS(7);

    private final int value;

    private ProductStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
