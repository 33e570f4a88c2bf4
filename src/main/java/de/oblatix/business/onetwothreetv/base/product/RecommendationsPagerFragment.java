/*
 * Shows products in a swipeable pager with a fixed number of products per page. onCreate reads
 * product ids, a template name and a headline flag from the arguments, and saved state overrides
 * the page and ids. onCreateView wires a ViewPager to an adapter that shares this fragment's
 * products list. onResume either fetches products through OneTwoThreeApi or replays the selection
 * of the current page. The fetch callback refills the shared list in place, so the adapter sees
 * the new data after notifyDataSetChanged.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;

import yb.JsonResponseCallback;

public class RecommendationsPagerFragment extends TVFragment {

    private static final String TAG = RecommendationsPagerFragment.class.getSimpleName();

    @Inject
    Bus bus;
    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    private ViewPager viewPager;

    /**
     * Index of the selected page; the page listener updates it and it is saved across recreation
     * so the pager returns to it after a reload.
     */
    private int currentPage = 0;
    private int itemsPerPage;

    private String templateName;
    /**
     * Ids to fetch; a successful load rebuilds it from the response, so afterwards it holds only
     * the returned ids, in the returned order.
     */
    private long[] productIds;
    /**
     * Same list object the adapter holds; it must be changed in place, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<ProductList.ProductItem> products = new ArrayList<>();

    private boolean headlineVisible = false;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private ProductPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments() must be non-null here, so the creator has to supply the productIds,
        // templateName and isHeadlineVisible keys.
        productIds = arguments.getLongArray("productIds");
        templateName = arguments.getString("templateName");
        headlineVisible = arguments.getBoolean("isHeadlineVisible");

        if (null != savedInstanceState) {
            currentPage = savedInstanceState.getInt("stateViewPagerPageNumber");
            // Saved ids replace the argument ids because a finished load may have changed the set
            // (see onSuccess).
            productIds = savedInstanceState.getLongArray("stateRecommendationsProductIds");
        }

        // Tablets show four products per page, phones two.
        itemsPerPage = DeviceUtils.isTablet(getActivity()) ? 4 : 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_recommendations_pager, container, false);

        View headlineView = view.findViewById(ViewIds.headline);
        headlineView.setVisibility(headlineVisible ? View.VISIBLE : View.GONE);

        viewPager = view.findViewById(ViewIds.view_pager);
        pageChangeListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The adapter keeps a reference to products rather than its own list, so later clear and
        // add calls reach it.
        pagerAdapter = new ProductPagerAdapter(this.getChildFragmentManager(), products);
        viewPager.setAdapter(pagerAdapter);

        return view;
    }

    @Override
    public void onPause() {
        // Paired with register in onResume, so the fragment only receives bus events while it is
        // resumed.
        bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        bus.register(this);

        // An empty list means nothing has loaded yet in this instance; otherwise selecting
        // currentPage again reruns the per-page bookkeeping without a network call.
        if (products.isEmpty()) {
            loadProducts();
        } else {
            pageChangeListener.onPageSelected(currentPage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("stateViewPagerPageNumber", currentPage);
        outState.putLongArray("stateRecommendationsProductIds", productIds);
        super.onSaveInstanceState(outState);
    }

    private void loadProducts() {
        oneTwoThreeApi.fetchProducts(productIds, new JsonResponseCallback<ProductList>(ProductList.class) {
            @Override
            public void onSuccess(ProductList response) {
                // The response can arrive after the fragment is detached, when its views may be
                // gone, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                List<ProductList.ProductItem> productsResponse = response.getProducts();
                productIds = new long[productsResponse.size()];
                products.clear();
                for (int i = 0; i < productsResponse.size(); ++i) {
                    ProductList.ProductItem productItem = productsResponse.get(i);
                    products.add(productItem);
                    productIds[i] = productItem.getProductId();
                }
                pagerAdapter.notifyDataSetChanged();
                // Smooth scrolling is off so the restored page appears directly. Page 0 is the
                // pager's starting page, so the listener is invoked directly to run its
                // bookkeeping for it.
                viewPager.setCurrentItem(currentPage, false);
                if (currentPage == 0) {
                    pageChangeListener.onPageSelected(0);
                }
                super.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String response, Throwable throwable) {
                Log.d(TAG, "getProductsByProductId -> onFailure");
            }
        });
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            Log.d(TAG, "Selected page " + position);

            currentPage = position;

            // Worked example: with 2 items per page, page 3 covers products 6 and 7; if only 7
            // products exist, the loop stops after index 6 and the second slot stays null.
            Long[] visibleProductIds = new Long[itemsPerPage];
            int offset = position * itemsPerPage;

            for (int i = 0; i < itemsPerPage && visibleProductIds.length > i; i++) {
                if (products.size() <= offset + i) {
                    break;
                }
                visibleProductIds[i] = products.get(offset + i).getProductId();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class ProductPagerAdapter extends FragmentPagerAdapter {

        private List<ProductList.ProductItem> products;

        public ProductPagerAdapter(FragmentManager manager, List<ProductList.ProductItem> products) {
            super(manager);
            this.products = products;
        }

        @Override
        public Fragment getItem(final int position) {

            // Every page is full; getCount() counts only whole pages, so offset + i stays inside the
            // list.
            final ProductList.ProductItem[] pageProducts = new ProductList.ProductItem[itemsPerPage];
            int offset = position * itemsPerPage;

            for (int i = 0; i < itemsPerPage; i++) {
                pageProducts[i] = products.get(offset + i);
            }

            // Each page is its own fragment, built from that page's products and the template name
            // taken from the arguments.
            return ProductTeaserFragment.newInstance(pageProducts, templateName);

        }

        @Override
        public int getCount() {
            // Integer division, e.g. 4 per page and 10 products gives 2 pages showing products 0
            // to 7; products 8 and 9 get no page.
            return products.size() / itemsPerPage;
        }
    }
}
