/*
 * Names two video kinds, product and auction, each given a lowercase string.
 */
package de.oblatix.business.onetwothreetv.base.product;

public enum VideoType {
    PRODUCT("product"),
    AUCTION("auction");

    VideoType(String value) {
    }
}
