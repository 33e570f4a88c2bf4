package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callbacks.FactFinderCallback;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Detail page of a product: its name at once, then price and description as the shop sends them.
 */
public class ProductDetailFragment extends TVFragment {

    private static final String ARG_PRODUCT_ID = "product_id";
    private static final String ARG_PRODUCT_NAME = "product_name";

    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    private TextView priceView;
    private TextView descriptionView;

    public static ProductDetailFragment newAuctionInstance(long productId, String productName, boolean firstOption) {
        return (ProductDetailFragment) newPlusInstance(productId, productName, firstOption, false);
    }

    public static TVFragment newSideInstance(long productId, String productName, boolean firstOption, boolean secondOption, boolean thirdOption) {
        return newPlusInstance(productId, productName, firstOption, secondOption);
    }

    /**
     * The product page of a Plus auction product. The two flags are options of the full product
     * page that this page does not show yet.
     */
    public static TVFragment newPlusInstance(long productId, String productName, boolean firstOption, boolean secondOption) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PRODUCT_ID, productId);
        args.putString(ARG_PRODUCT_NAME, productName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getArguments().getString(ARG_PRODUCT_NAME));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_product_detail, container, false);
        ((TextView) view.findViewById(ViewIds.product_name)).setText(getArguments().getString(ARG_PRODUCT_NAME));
        priceView = view.findViewById(ViewIds.product_price);
        descriptionView = view.findViewById(ViewIds.product_description);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        oneTwoThreeApi.getProduct(getArguments().getLong(ARG_PRODUCT_ID), new FactFinderCallback<Product>(Product.class) {
            @Override
            public void onSuccess(Product product) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                priceView.setText(product.getFormattedTotalPrice());
                descriptionView.setText(product.getProductDescriptionLarge());
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("product", "Could not load product " + getArguments().getLong(ARG_PRODUCT_ID), throwable);
            }
        });
    }
}
