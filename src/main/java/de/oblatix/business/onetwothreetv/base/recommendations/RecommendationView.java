/*
 * Horizontal strip of recommended products. The view gets its api through the hosting TVActivity,
 * and loadRecommendations fetches a template, keeps its first box and requests the products whose
 * ids that box lists. On success the callback copies each box item's tracking token onto the
 * matching product, refills the view's product list, maps the products to list items and hands
 * them to the horizontal list along with the caller's fragment. Template and product failures are
 * ignored, so the strip stays unfilled.
 */
package de.oblatix.business.onetwothreetv.base.recommendations;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import callbacks.TemplateCallback;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.RecommendationItem;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.sale.HorizontalProductListView;
import de.oblatix.business.onetwothreetv.base.utils.ContextUtils;
import de.oblatix.business.onetwothreetv.base.utils.FactFinderProductMapper;

import yb.JsonResponseCallback;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;

import de.oblatix.business.onetwothreetv.base.R;

import templates.TemplateLoader;

public final class RecommendationView extends ConstraintLayout {

    /**
     * Set only when the context resolves to a TVActivity; otherwise it stays null unless setApi is
     * called.
     */
    @Inject public OneTwoThreeApi api;

    /**
     * First box of the last loaded template; while it is non-null, loadRecommendations makes no
     * request.
     */
    private Box cachedBox;

    private HorizontalProductListView listView;
    public Fragment fragment;
    public FragmentManager fm;
    private String templateName = "";

    private List<ProductList.ProductItem> products = new ArrayList<>();

    public RecommendationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_recommendations, this);
        listView = findViewById(R.id.horizontal_product_listview);

        Activity activity = ContextUtils.INSTANCE.findActivity(context);
        if (activity instanceof TVActivity) {
            ((TVActivity) activity).inject(this);
        }
    }

    public RecommendationView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void displayProducts(List<ProductList.ProductItem> productList) {
        // The mapper needs the api, and the fragment has to be set on the list before setup
        // receives the items.
        List<Item> factFinderProducts = FactFinderProductMapper.INSTANCE.map(api, productList);
        listView.setFragment(fragment);
        listView.setup(factFinderProducts);
    }

    private String findRecommendationId(ProductList.ProductItem product, Box box) {
        for (RecommendationItem item : box.getItems()) {
            // The first box item whose product number equals the product id supplies the token;
            // with no match the product gets an empty string.
            if (item.getProductNumber() == product.getProductId()) {
                return item.getTrackingToken();
            }
        }
        return "";
    }

    private void assignRecommendationIds(ProductList productList, Box box) {
        for (ProductList.ProductItem product : productList.getProducts()) {
            product.setTrackingToken(findRecommendationId(product, box));
        }
    }

    private void setupProductIds(ProductList productList) {
        List<ProductList.ProductItem> products = productList.getProducts();
        long productIds[] = new long[products.size()];
        // Cleared first, so each response replaces the view's list instead of appending to it.
        this.products.clear();

        for (int i = 0, productsSize = products.size(); i < productsSize; i++) {
            ProductList.ProductItem newProduct = products.get(i);
            this.products.add(newProduct);
            productIds[i] = newProduct.getProductId();
        }
    }

    public void loadRecommendations() {
        // Only a missing cached box starts a load; with one cached, the call returns without
        // touching the shown products.
        if (cachedBox == null) {
            TemplateLoader.load(api, new TemplateCallback() {
                @Override
                public void onTemplateLoaded(@NonNull TemplateResponse result) {
                    setTemplateName(result.getGlobal().getService());
                    final Box box = result.getBox1();
                    // Cached before the null check, so a template without a first box leaves the
                    // cache null and a later call loads again.
                    cachedBox = box;
                    if (cachedBox == null) {
                        return;
                    }

                    // An empty item list stops here, but a null item list passes this check and
                    // still reaches the product request.
                    if (cachedBox.getItems() != null && cachedBox.getItems().isEmpty()) return;

                    // The callback holds the view and this box so that tokens can be matched when
                    // the products arrive.
                    api.fetchProductListByIds(Box.toProductIds(box), new ProductListCallback(RecommendationView.this, box, ProductList.class));
                }

                @Override
                public void onTemplateError(Throwable e, String content) {
                }
            });
        } else {
            if (cachedBox == null) {
                return;
            }

            if (products == null || products.isEmpty()) {
                return;
            }
        }
    }

    public OneTwoThreeApi getApi() {
        return api;
    }

    public FragmentManager getFm() {
        return fm;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setApi(OneTwoThreeApi api) {
        this.api = api;
    }

    public void setFm(FragmentManager fm) {
        this.fm = fm;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public HorizontalProductListView getListView() {
        return listView;
    }

    public void setListView(HorizontalProductListView listView) {
        this.listView = listView;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Static, so it reaches the view only through the reference passed in, which it keeps until
     * the request completes.
     */
    static final class ProductListCallback extends JsonResponseCallback<ProductList> {
        final RecommendationView view;
        final Box box;

        ProductListCallback(RecommendationView view, Box box, Class<ProductList> clazz) {
            super(clazz);
            this.view = view;
            this.box = box;
        }

        @Override
        public void onSuccess(@NonNull ProductList productList) {
            // Tokens are assigned before the products are copied into the view, so the displayed
            // items carry them.
            view.assignRecommendationIds(productList, box);
            view.setupProductIds(productList);
            super.onSuccess(productList);
            // Displays the view's own copy, which setupProductIds has just filled from this
            // response.
            view.displayProducts(view.products);
        }

        @Override
        public void onFailure(int statusCode, @NonNull Headers headers, String responseString, @NonNull Throwable throwable) {
            // Failures are ignored
        }
    }
}
