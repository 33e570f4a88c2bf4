/*
 * Builds one starred footnote from the shipping surcharge texts of a product list, reached through
 * the shared Companion instance; nothing is kept between calls.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.view.View;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import java.util.List;

/**
 * Cart helpers for product rows.
 */
public final class ProductCart {

    public static final Companion Companion = new Companion();

    private ProductCart() {
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Shows the starred footnote with the shipping surcharge texts of the cart products, one
         * per line; hidden when no product has one.
         */
        public void updateCartView(List<Product> products, TextView starTextView) {
            StringBuilder text = new StringBuilder();
            for (Product product : products) {
                String surcharge = product.getShippingSurchargeText();
                // Skips blank texts and any text already contained in the footnote, so two
                // products with the same surcharge give one line.
                if (surcharge != null && !surcharge.trim().isEmpty() && text.indexOf(surcharge) < 0) {
                    // A newline goes only between entries, so there is no trailing break.
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append("* ").append(surcharge);
                }
            }
            starTextView.setText(text);
            // An empty list, or one with only blank texts, leaves the text empty and takes the
            // view out of the layout.
            starTextView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
