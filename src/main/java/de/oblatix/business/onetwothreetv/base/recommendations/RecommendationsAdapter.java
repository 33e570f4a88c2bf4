/*
 * Pages through a recommendation box's products, columnCount per page, each page being a
 * ProductTeaserFragment. load() turns the box into product ids, fetches them and fills the product
 * list. Only then does the adapter attach itself to the pager, so the pager never reads a page
 * count before data exists. Failures are only logged and leave the pager as it was.
 */
package de.oblatix.business.onetwothreetv.base.recommendations;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.product.ProductTeaserFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import yb.JsonResponseCallback;

/**
 * Shows the products of a recommendation box in a pager, a given number side by side on each page.
 * load() fetches the box's products and fills the pager.
 */
public class RecommendationsAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = RecommendationsAdapter.class.getSimpleName();

    private final OneTwoThreeApi api;
    private final ViewPager pager;
    private final int columnCount;
    private final String templateName;
    private final Box box;
    private final List<ProductList.ProductItem> products = new ArrayList<>();

    public RecommendationsAdapter(FragmentManager fragmentManager, OneTwoThreeApi api, ViewPager pager, int columnCount, String templateName, Box box) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.api = api;
        this.pager = pager;
        // Clamped to at least 1, so getCount never divides by zero and getItem always advances by
        // at least one product per page.
        this.columnCount = Math.max(1, columnCount);
        this.templateName = templateName;
        this.box = box;
    }

    public void load() {
        List<Long> ids = Box.toProductIds(box);
        // fetchProducts takes a primitive array, so the Long ids are unboxed one by one.
        long[] productIds = new long[ids.size()];
        for (int i = 0; i < productIds.length; i++) {
            productIds[i] = ids.get(i);
        }
        api.fetchProducts(productIds, new JsonResponseCallback<ProductList>(ProductList.class) {
            @Override
            public void onSuccess(ProductList response) {
                products.clear();
                products.addAll(response.getProducts());
                // Setting the adapter again on each success makes the pager rebuild its pages from
                // the refilled list.
                pager.setAdapter(RecommendationsAdapter.this);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String response, Throwable throwable) {
                Log.d(TAG, "Recommended products not loaded: " + statusCode);
            }
        });
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with 7 products and 3 columns, page 2 has offset 6 and count min(3, 1) = 1, so
        // the last page holds one product.
        int offset = position * columnCount;
        int count = Math.min(columnCount, products.size() - offset);
        ProductList.ProductItem[] pageProducts = new ProductList.ProductItem[count];
        for (int i = 0; i < count; i++) {
            pageProducts[i] = products.get(offset + i);
        }
        return ProductTeaserFragment.newInstance(pageProducts, templateName);
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 products in 3 columns gives (7 + 2) / 3 = 3 pages, and 0 products
        // gives 0.
        return (products.size() + columnCount - 1) / columnCount;
    }
}
