/*
 * Shows a list of product teaser cards built from a product list. newInstance copies each
 * product's fields into parallel arrays in the arguments. onCreateView reads them back and
 * inflates one card per product ID, tagged with that ID. onResume registers on the bus and binds a
 * ProductSelectionHolder to each card, then fills it from an Item built from the arrays and from a
 * ratings request. onPause unregisters from the bus, so every resume is paired with one pause. All
 * arrays are indexed by the same product position.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import callbacks.ApiCallback;

import com.squareup.otto.Bus;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductStatus;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.RatingsResponse;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import javax.inject.Inject;

import okhttp3.Headers;

public class ProductTeaserFragment extends TVFragment {

    private static final String TAG = ProductTeaserFragment.class.getSimpleName();

    /**
     * ARG_TEMPLATE_NAME holds the one template name for the fragment, while
     * ARG_TEMPLATE_TOKEN_NAME holds one tracking token per product.
     */
    private static final String ARG_PRODUCT_IDS = "ARG_PRODUCT_IDS";
    private static final String ARG_PRODUCT_NAMES = "ARG_PRODUCT_NAMES";
    private static final String ARG_PRODUCT_PRICES = "ARG_PRODUCT_PRICES";
    private static final String ARG_PRODUCT_IMAGE_URLS = "ARG_PRODUCT_IMAGE_URLS";
    private static final String ARG_TEMPLATE_NAME = "ARG_TEMPLATE_NAME";
    private static final String ARG_PRODUCT_RABATT_PERCENT = "ARG_PRODUCT_RABATT_PERCENT";
    private static final String ARG_PRODUCT_OLD_PRICE = "ARG_PRODUCT_OLD_PRICE";
    private static final String ARG_TEMPLATE_TOKEN_NAME = "templateName";
    /**
     * Set by ProductTeaserFragment$$InjectAdapter, which writes these fields directly.
     */
    @Inject
    Bus bus;
    @Inject
    OneTwoThreeApi oneTwoThreeApi;
    private LinearLayout itemContainer;
    private String templateName;
    private ViewSwitcher switcher;
    private long[] productIds;
    private String [] productNames;
    private double[] productPrices;
    private String[] productImageUrls;
    private int [] productRabattPercents;
    private double [] productOldPrices;
    /**
     * Holds each product's tracking token, read from the ARG_TEMPLATE_TOKEN_NAME key.
     */
    private String[] templateNames;

    /**
     * productList must not be null; an empty array gives a fragment with no cards. Each product
     * fills the same index in every array, and the arrays are then stored under the keys above.
     */
    public static ProductTeaserFragment newInstance(final ProductList.ProductItem[] productList, String templateName){
        Bundle args = new Bundle();
        long productIds[] = new long[productList.length];
        String productNames[] = new String[productList.length];
        double productOldPrices[] = new double[productList.length];
        double productPrices[] = new double[productList.length];
        String productImageUrls[] = new String[productList.length];
        int rabattPercent [] = new int[productList.length];
        int productRatingAverages[] = new int[productList.length];
        float productRatingCount[] = new float[productList.length];
        String templateNames[] = new String[productList.length];
        for (int i = 0; i < productList.length; i++) {
            ProductList.ProductItem p = productList[i];
            productIds[i] = p.getProductId();
            productNames[i] = (p.getProductName());
            productPrices[i] = (p.getProductPriceBase());
            productImageUrls[i] = p.getPicture273x273();
            // A NumberFormatException here sets that product's discount to 0 instead of failing
            // the whole list.
            try {
                rabattPercent[i] = p.getComparisonPct();
            } catch (NumberFormatException e) {
                rabattPercent[i] = 0;
            }
            // A comparison price that is missing or not a number, such as an empty string, becomes 0.
            try {
                productOldPrices[i] = p.getProductPriceComparison() == null ? 0 : Double.parseDouble(p.getProductPriceComparison());

            } catch (NumberFormatException e) {
                productOldPrices[i] = 0;
            }
            templateNames[i] = p.getTrackingToken();
        }

        args.putLongArray(ARG_PRODUCT_IDS, productIds);
        args.putStringArray(ARG_PRODUCT_NAMES, productNames);
        args.putDoubleArray(ARG_PRODUCT_PRICES, productPrices);
        args.putStringArray(ARG_PRODUCT_IMAGE_URLS, productImageUrls);
        args.putIntArray(ARG_PRODUCT_RABATT_PERCENT, rabattPercent);
        args.putDoubleArray(ARG_PRODUCT_OLD_PRICE, productOldPrices);
        args.putString(ARG_TEMPLATE_NAME, templateName);
        args.putStringArray(ARG_TEMPLATE_TOKEN_NAME, templateNames);

        ProductTeaserFragment f = new ProductTeaserFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ll", "onCreate in "+this);
        View v = inflater.inflate(LayoutIds.productTeaser, container, false);

        Bundle bundle = getArguments();

        // Reads the arrays every time the view is created, so the fields are filled again after a
        // view is recreated.
        productIds = bundle.getLongArray(ARG_PRODUCT_IDS);
        productNames = bundle.getStringArray(ARG_PRODUCT_NAMES);
        productPrices = bundle.getDoubleArray(ARG_PRODUCT_PRICES);
        productImageUrls = bundle.getStringArray(ARG_PRODUCT_IMAGE_URLS);
        productRabattPercents = bundle.getIntArray(ARG_PRODUCT_RABATT_PERCENT);
        productOldPrices = bundle.getDoubleArray(ARG_PRODUCT_OLD_PRICE);
        templateName = bundle.getString(ARG_TEMPLATE_NAME);
        templateNames = bundle.getStringArray(ARG_TEMPLATE_TOKEN_NAME);

        itemContainer = v.findViewById(ViewIds.itemContainer);

        switcher = v.findViewById(ViewIds.switcher);

        // Adds one card per product with its height set to 300 dp converted to pixels for the
        // screen. The product ID is the card's tag so onResume can find it with findViewWithTag;
        // with duplicate IDs that lookup returns the first matching card.
        for (int i = 0; i < productIds.length; i++ ){

            View child =  LayoutInflater.from(getActivity()).inflate(LayoutIds.productTeaserItem, itemContainer, false);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = DimensionUtils.DpUtils.dpToPx(getContext(), 300);
            child.setLayoutParams(params);
            child.setTag(productIds[i]);
            itemContainer.addView(child);
        }

        return v;
    }

    @Override
    public void onPause() {
        // Unregisters before the superclass pause, mirroring the registration made after super in
        // onResume.
        bus.unregister(this);
        super.onPause();
    }

    /**
     * Runs on every resume, so cards are rebound and ratings fetched again each time the fragment
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);


        for (int i = 0; i < productIds.length; i++ ){
            final ProductSelectionHolder holder = new ProductSelectionHolder();
            View view = itemContainer.findViewWithTag(productIds[i]);
            holder.bind(this, oneTwoThreeApi, bus, view, false, null);
            final Item item = new Item();
            item.setProductId(productIds[i]);
            item.setBezeichnung(productNames[i]);
            item.setStatus(ProductStatus.NORMALESPRODUKT.getValue());
            // setPreis receives the comparison price and setPreisMitRabatt the current price; a
            // comparison price of 0 stands for a missing or unparsable value.
            item.setPreis(productOldPrices[i]);
            item.setImageUrl(productImageUrls[i]);
            item.setPreisMitRabatt(productPrices[i]);
            item.setRabattNeu(productRabattPercents[i]);
            item.setPrudSysTrackingToken(templateNames[i]);

            // The reply can arrive after the fragment is removed, so a success only updates the
            // card while the fragment is still added. A failure updates the card from the item
            // without rating data.
            oneTwoThreeApi.fetchRatings(item.getMasterProductId(), new ApiCallback<RatingsResponse>(RatingsResponse.class) {
                @Override
                public void onSuccess(RatingsResponse userRating) {
                    if (!ProductTeaserFragment.this.isAdded()) {
                        return;
                    }
                    item.setRatingCount(userRating.getRatingCount());
                    item.setRatingAverage(userRating.getAverageRating());
                    holder.update(item);
                }

                @Override
                public void onFailure(int statusCode, Headers headers, String responseBody, Throwable error) {
                    holder.update(item);
                }
            });
        }

        // Advances the switcher only when its next child is a LinearLayout; if the other child is
        // not one, a later resume does not switch back.
        if (switcher.getNextView() instanceof LinearLayout)
            switcher.showNext();
    }
}
