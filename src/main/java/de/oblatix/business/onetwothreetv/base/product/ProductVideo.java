/*
 * Immutable value object holding one video's url, its VideoType and the packshot flag; being
 * Serializable, it can be passed in a Bundle or an Intent extra.
 */
package de.oblatix.business.onetwothreetv.base.product;

import java.io.Serializable;

/** A video of a product: its url, whether it is a product or auction video, and the packshot flag. */
public class ProductVideo implements Serializable {

    /**
     * All three fields are set once in the constructor with no null check, so the getters can
     * return null.
     */
    private final String url;
    private final VideoType type;
    private final boolean packshot;

    public ProductVideo(String url, VideoType type, boolean packshot) {
        this.url = url;
        this.type = type;
        this.packshot = packshot;
    }

    public String getUrl() {
        return url;
    }

    public VideoType getType() {
        return type;
    }

    public boolean isPackshot() {
        return packshot;
    }
}
