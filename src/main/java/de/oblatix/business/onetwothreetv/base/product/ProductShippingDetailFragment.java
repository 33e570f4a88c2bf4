/*
 * Shows a product's shipping terms: an optional base price description, an optional article
 * number, a notice tied to the atAllowed flag and a shipping text. The factory only stores values
 * in the arguments. onCreateView reads them and picks one of three shipping texts: free shipping
 * with delivery time, base price with surcharge, delivery time and surcharge text, or base price
 * with delivery time. Optional texts hide their views when absent.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public class ProductShippingDetailFragment extends TVFragment {
    final static String TAG = ProductShippingDetailFragment.class.getName();
    /**
     * Held only between onCreateView and onDestroyView, which clears it so the fragment does not
     * keep a destroyed view hierarchy reachable.
     */
    private View rootView;

    /**
     * shippingSurchargeText is only used when freeShipping is false and shippingSurcharge is above
     * zero; shippingBase is ignored when freeShipping is true.
     */
    public static TVFragment newInstance(final double shippingBase, final double shippingSurcharge,
                    final String shippingSurchargeText,
                    final String deliveryTime, final boolean atAllowed, final boolean freeShipping, final String basePriceDesc, final String articleNumber) {
        final ProductShippingDetailFragment f = new ProductShippingDetailFragment();
        final Bundle args = new Bundle();
        args.putDouble("shippingbase", shippingBase);
        args.putDouble("shippingsurcharge", shippingSurcharge);
        args.putString("deliverytime", deliveryTime);
        args.putBoolean("atallowed", atAllowed);
        args.putBoolean("free_shipping", freeShipping);
        args.putString("base_price_desc", basePriceDesc);
        args.putString("shippingsurcharge_text", shippingSurchargeText);
        args.putString("article_number", articleNumber);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.productShippingDetail, container, false);
        final Bundle args = this.getArguments();

        final boolean atAllowed = args.getBoolean("atallowed");

        final TextView priceRegulation = rootView.findViewById(ViewIds.basePriceDescription);
        // A null, empty or whitespace-only description hides the view. Otherwise the text is shown
        // trimmed, so "  per 100 g  " appears as "per 100 g".
        String basePriceDesc = args.getString("base_price_desc", null);
        if (basePriceDesc == null || basePriceDesc.trim().isEmpty()) {
            priceRegulation.setVisibility(View.GONE);
        }
        else {
            priceRegulation.setVisibility(View.VISIBLE);
            priceRegulation.setText(basePriceDesc.trim());
        }

        final AppCompatImageView freeShippingImage = rootView.findViewById(ViewIds.freeShippingImage);
        // Unlike the description, only null hides the article number; an empty string still shows
        // the formatted label.
        String articleNumber = args.getString("article_number", null);
        final TextView articleNumberTextView = rootView.findViewById(ViewIds.articleNumber);
        if (articleNumber == null) {
            articleNumberTextView.setVisibility(View.GONE);
        }
        else {
            articleNumberTextView.setVisibility(View.VISIBLE);
            articleNumberTextView.setText(getString(StringIds.articleNumberFormat, articleNumber));
        }

        final TextView noAtTextView = rootView.findViewById(ViewIds.noAtShipping);
        // The notice is visible exactly when atAllowed is false.
        noAtTextView.setVisibility(atAllowed == false ? View.VISIBLE : View.GONE);

        final TextView shippingText = rootView.findViewById(ViewIds.shippingText);
        // Free shipping takes precedence: base price and surcharge are then not shown, and the
        // format receives only the delivery time.
        if (args.getBoolean("free_shipping", false)) {
            shippingText.setText(String.format(getResources().getString(StringIds.freeShippingFormat), args.getString("deliverytime")));
            freeShippingImage.setVisibility(View.VISIBLE);
        }
        else {
            freeShippingImage.setVisibility(View.GONE);
            final String shippingBaseString = PriceFormatter.format(args.getDouble("shippingbase"), false);
            final double shippingSurcharge = args.getDouble("shippingsurcharge");
            // A surcharge of 0 or below falls through to the plain format. Otherwise the format
            // gets four values in order: base price, surcharge, delivery time and surcharge text,
            // with the text read as "" when it is missing or null.
            if (shippingSurcharge > 0) {
                shippingText.setText(String.format(getResources().getString(StringIds.shippingWithSurchargeFormat), shippingBaseString,
                                PriceFormatter.format(shippingSurcharge, false),
                                args.getString("deliverytime") , args.getString("shippingsurcharge_text", "")));
            }
            else {
                shippingText.setText(String.format(getResources().getString(StringIds.shippingFormat), shippingBaseString,
                                args.getString("deliverytime")));
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the view reference before the superclass tears the view down.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
