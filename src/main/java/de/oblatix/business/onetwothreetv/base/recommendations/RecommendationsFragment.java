/*
 * Shows a grid of recommended products. On resume, if it holds no product ids, it asks
 * TemplateLoader for highlight recommendations and stores the service name and the box1 product
 * numbers. loadProducts then fetches those products into the products list that the inner adapter
 * reads. The ids, grid position and template name are kept in the saved-instance bundle, so a
 * recreated fragment skips the recommendation request. A tap tracks the click and posts a
 * ShowFragmentEvent for a product detail fragment on the bus, which is registered only between
 * onResume and onPause.
 */
package de.oblatix.business.onetwothreetv.base.recommendations;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import res.BoolIds;
import res.DrawableIds;
import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import templates.TemplateLoader;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.RecommendationItem;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;

import com.bumptech.glide.request.RequestOptions;

import events.ShowFragmentEvent;

import yb.JsonResponseCallback;

import zb.TemplateCallback;

/**
 * The fragment is its own item-click and scroll listener for the grid.
 */
public class RecommendationsFragment extends TVFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final String TAG = RecommendationsFragment.class.getSimpleName();

    /**
     * Package-private so the inject adapter can assign it; set before any lifecycle method uses
     * it.
     */
    @Inject
    Bus bus;
    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    private BaseAdapter adapter;
    private View rootView;
    private GridView gridView;
    private boolean isTablet;
    private List<ProductList.ProductItem> products;
    /**
     * Becomes true on the first real scroll after resume and is reset in onResume; only the
     * delayed check in loadProducts reads it.
     */
    private boolean userScrolled;
    /**
     * First visible grid position, recorded in onPause, saved in the bundle and reapplied with
     * setSelection after each product load; 0 when nothing was saved.
     */
    private int gridPosition;
    /**
     * Null until recommendations arrive or are restored; onResume uses null to decide whether the
     * recommendation request must run.
     */
    private long[] productIds;
    private String templateName;
    /**
     * Together with lastVisibleItemCount, these are set to -1 on resume so the first non-idle
     * onScroll always differs from them.
     */
    private int lastFirstVisibleItem;
    private int lastVisibleItemCount;
    private static final String STATE_GRID_POS = "stateGridPos";
    private static final String STATE_PRODUCT_IDS = "stateProductIds";
    private static final String STATE_TEMPLATE_NAME = "stateTemplateName";
    /**
     * Starts at 0, which equals SCROLL_STATE_IDLE, so onScroll ignores layout-driven calls until a
     * scroll state is reported.
     */
    private int scrollState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore state
        if (savedInstanceState != null) {
            gridPosition = savedInstanceState.getInt(STATE_GRID_POS);
            // Null if the key is missing or was saved as null, which makes onResume request
            // recommendations again.
            productIds = savedInstanceState.getLongArray(STATE_PRODUCT_IDS);
            templateName = savedInstanceState.getString(STATE_TEMPLATE_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragment_recommendations, container, false);
        gridView = rootView.findViewById(ViewIds.grvRecommendations);
        isTablet = getResources().getBoolean(BoolIds.is_tablet);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = 0;

        // Below API 17 the raw width is read through reflection; from API 17 getRealSize gives the
        // full display width. If reflection fails, the width from the display metrics stays.
        if (Build.VERSION.SDK_INT < 17) {
            try {
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
                // keep the width from the display metrics
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
            } catch (Exception ignored) {
                // keep the width from the display metrics
            }
        }

        // Sets the column count: 3 on a portrait tablet, 5 on a landscape tablet, and 2 on a phone
        // whatever the orientation.
        int numberOfRows = 3;
        if (isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                numberOfRows = 5;
            }
        } else {
            numberOfRows = 2;
        }

        final int padding = 3;
        float densityPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        // Each column takes an equal share of the width minus 3dp. For example, width 1080 with 2
        // columns at density 3 gives padding 9px and a column width of 540 - 9 = 531.
        gridView.setColumnWidth((width / numberOfRows) - (int) densityPadding);
        gridView.setNumColumns(numberOfRows);

        // Created before onResume, which runs after onCreateView, so the isEmpty check there
        // always has a list.
        products = new ArrayList<>();

        adapter = new RecommendationsAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

        // The position indexes straight into products, since getItem and getItemId both use it as
        // is.
        ProductList.ProductItem product = (ProductList.ProductItem) adapter.getItem(position);
        final long productId = product.getProductId();

        // The click is tracked with the item's token before the detail screen is requested.
        TemplateLoader.trackProductClick(oneTwoThreeApi, productId, product.
                getTrackingToken());

        String productName= PriceFormatter.formatText(product.getProductName());
        ProductDetailFragment productDetailFragment = ProductDetailFragment.newAuctionInstance(productId,productName, false);

        ShowFragmentEvent showFragmentEvent = new ShowFragmentEvent(productDetailFragment, true, true);
        bus.post(showFragmentEvent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stored here so onSaveInstanceState and the next load can restore the scroll position.
        gridPosition = gridView.getFirstVisiblePosition();

        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        lastFirstVisibleItem = -1;
        lastVisibleItemCount = -1;
        userScrolled = false;

        bus.register(this);
        final String header = getActivity().getString(StringIds.eine_empfehlung_fuer_dich);
        setTitleText(header);

        // Without ids, the full request chain runs. With ids, products are fetched again only if
        // the list is empty, as after a restore or a new view. A failed request only logs and
        // leaves the grid empty.
        if (productIds == null) {
            TemplateLoader.getHighlightsRecommendations(oneTwoThreeApi, new TemplateCallback() {

                @Override
                public void onFailure(Throwable throwable, String message) {
                    Log.d(TAG, "getHighlightsRecommendations -> onFailure");
                }

                @Override
                public void onSuccess(TemplateResponse templateResponse) {
                    Log.d(TAG, "getHighlightsRecommendations -> onSuccess");

                    // Kept only so it can be saved with the state.
                    templateName = templateResponse.getGlobal().getService();

                    final List<RecommendationItem> recommendationItems = templateResponse.getBox1().getItems();
                    // Ids keep the order of the box items; an empty box gives a zero-length array
                    // that is still passed to loadProducts.
                    productIds = new long[recommendationItems.size()];
                    for (int i = 0; i < recommendationItems.size(); i++) {
                        productIds[i] = recommendationItems.get(i).getProductNumber();
                    }

                    loadProducts();
                }
            });
        } else {
            if (products.isEmpty()) {
                loadProducts();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_GRID_POS, gridPosition);
        outState.putLongArray(STATE_PRODUCT_IDS, productIds);
        outState.putString(STATE_TEMPLATE_NAME, templateName);
    }


    /*
        Adapter
     */

    private class RecommendationsAdapter extends BaseAdapter {

        private final String TAG = RecommendationsAdapter.class.getSimpleName();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ProductList.ProductItem product = products.get(position);
            // The layout depends on hasComparisonPrice only when inflating. A recycled view
            // already fits, because getItemViewType splits rows by the same test.
            if (convertView == null) {

                int layout = LayoutIds.li_grid_product_with_carousel_without_spec;
                if (product.hasComparisonPrice()) {
                    layout = LayoutIds.li_grid_product_with_carousel_with_spec;
                }

                convertView = LayoutInflater.from(parent.getContext()).inflate(layout, null);
            }

            TextView tvBenefit = convertView.findViewById(ViewIds.tvBenefit);
            TextView tvBid = convertView.findViewById(ViewIds.tvBid);

            // Benefit and bid labels are always hidden; the bid view is missing from at least one
            // layout, hence the null check.
            tvBenefit.setVisibility(View.GONE);
            if (tvBid != null) {
                tvBid.setVisibility(View.GONE);
            }

            TextView tvName = convertView.findViewById(ViewIds.tvName);
            tvName.setText(PriceFormatter.formatText(product.getProductName()));

            TextView tvPrice = convertView.findViewById(ViewIds.tvPrice);
            tvPrice.setText(product.getFormattedPrice(false));

            ImageView ivImage = convertView.findViewById(ViewIds.ivImage);


            // Only the comparison-price layout has these views, and rows of that type always pass
            // here, so the strike-through flag stays set on recycled views.
            if (product.hasComparisonPrice()) {

                //Highlight benefits
                TextView tvBenefits = convertView.findViewById(ViewIds.tvBenefits);
                tvBenefits.setText(product.getDiscountLabel());

                TextView tvSpec = convertView.findViewById(ViewIds.tvSpec);
                tvSpec.setText(product.getFormattedComparisonPrice());
                tvSpec.setPaintFlags(tvSpec.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            String url = product.getPicture500x400();
            if (url != null) {
                // Each known size segment is replaced by 546_546; for example a path containing
                // 320_320 becomes one containing 546_546.
                url = url.replace("140_140", "546_546");
                url = url.replace("320_320", "546_546");
                url = url.replace("403_403", "546_546");
                url = url.replace("588_588", "546_546");

                RequestOptions options = new RequestOptions().placeholder(DrawableIds.noimage);
                // Glide.with(fragment) ties the load to the fragment's lifecycle; the placeholder
                // shows until the image arrives.
                Glide.with(RecommendationsFragment.this).load(url).apply(options).into(ivImage);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // Returns 0 before onCreateView has created the list.
            return (products != null) ? products.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            ProductList.ProductItem product = products.get(position);
            // Must stay within 0 to getViewTypeCount() - 1, here 0 or 1, or the grid's view
            // recycling fails.
            return (product.hasComparisonPrice()) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {

            return 2;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Idle-state calls come from layout changes, not the user, so they do not count as
        // scrolling.
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }

        // Repeats of the same visible range are ignored, so only a real change sets userScrolled.
        if (firstVisibleItem == lastFirstVisibleItem && visibleItemCount == lastVisibleItemCount) {
            return;
        }

        lastFirstVisibleItem = firstVisibleItem;
        lastVisibleItemCount = visibleItemCount;

        userScrolled = true;
    }

    private void loadProducts() {
        oneTwoThreeApi.fetchProducts(productIds, new JsonResponseCallback<ProductList>(ProductList.class) {
            @Override
            public void onSuccess(ProductList productList) {

                // The response can arrive after the fragment was detached; then no view or list is
                // touched.
                if (!isAdded())
                    return;

                List<ProductList.ProductItem> products = productList.getProducts();

                // Clearing before copying makes a repeated load replace the grid instead of
                // appending to it; the local products shadows the field.
                RecommendationsFragment.this.products.clear();

                for (int i = 0; i < products.size(); i++) {
                    RecommendationsFragment.this.products.add(products.get(i));
                }

                adapter.notifyDataSetChanged();

                // Reapplies the saved position, which is 0 on a first load.
                gridView.setSelection(gridPosition);

                // After one second, if the user has not scrolled yet, the last visible position is
                // logged; nothing else changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gridView != null && !userScrolled) {
                            int lastVisibleItem = gridView.getLastVisiblePosition();
                            Log.d(TAG, "initial last visible item: " + lastVisibleItem);
                        }
                    }
                }, 1000);

                super.onSuccess(productList);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String response, Throwable throwable) {
                // Failures are only logged; products keeps its previous contents.
                Log.d(TAG, "getProductsByProductId -> onFailure");
            }
        });
    }

    /**
     * Takes no arguments; all state comes from the saved bundle or the network.
     */
    public static RecommendationsFragment newInstance() {
        RecommendationsFragment fragment = new RecommendationsFragment();
        return fragment;
    }

}
