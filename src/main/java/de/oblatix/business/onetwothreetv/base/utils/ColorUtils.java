/*
 * Small stateless helpers: lenient colour parsing with a fallback, a single-colour icon tint, and
 * turning a variant id into the image base name through PriceFormatter.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import common.PriceFormatter;

/**
 * Colours sent by the server as text, tinting of icons, and the base name of product images.
 */
public final class ColorUtils {

    public static final ImageHelper imageHelper = new ImageHelper();

    private ColorUtils() {
    }

    /**
     * Parses "#rrggbb", "#aarrggbb" or the same without "#"; an empty or unreadable value gives the
     * fallback.
     */
    public static int parseColor(String color, int fallback) {
        if (color == null || color.trim().isEmpty()) {
            return fallback;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            // "ff0000" becomes "#ff0000" and parses as opaque red; "80ff0000" becomes "#80ff0000",
            // red at about half alpha.
            value = "#" + value;
        }
        try {
            // Because "#" is always added, colour names such as "red" become "#red", fail to parse
            // and give the fallback.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static void tint(ImageView imageView, int color) {
        // The one colour applies to every view state, replacing any tint list set before.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }

    /**
     * Product images are named after the product number, so a variant id is reduced to its product.
     */
    public static final class ImageHelper {

        private ImageHelper() {
        }

        public String imageBaseName(long variantId) {
            // The base name is the decimal text of the id that PriceFormatter.toProductId returns.
            return String.valueOf(PriceFormatter.toProductId(variantId));
        }
    }
}
