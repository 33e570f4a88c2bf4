/*
 * Manages a horizontal product strip for the show preview banner. The constructor installs the
 * layout manager and an inner adapter whose rows are built in code. showProducts refills one
 * shared product list, then sets which of layout, list and "no products" view are visible. A
 * tapped row opens the product's detail fragment through the bus.
 */
package bannerproducts;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.redesign.showBanner.ShowPreviewBannerView;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;

import events.ShowFragmentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of the products of the show the preview banner shows. Without products the
 * "no products" view takes the list's place; without a show the whole products layout is hidden.
 * A tapped product opens its detail page through the bus.
 */
public class BannerProductList {

    private final Fragment fragment;
    private final Bus bus;
    private final RecyclerView bannerProductsList;
    private final View noProducts;
    private final View bannerProductLayout;
    private final boolean isPlus;
    /**
     * Shared by showProducts and the inner adapter; it is cleared and refilled in place, so the
     * adapter always reads the same list.
     */
    private final List<ShowProducts.Product> products = new ArrayList<>();
    private WeakReference<ShowPreviewBannerView> bannerViewReference;

    public BannerProductList(Fragment fragment, OneTwoThreeApi oneTwoThreeApi, Bus bus, RecyclerView bannerProductsList, View noProducts, View bannerProductLayout, boolean isPlus) {
        this.fragment = fragment;
        this.bus = bus;
        this.bannerProductsList = bannerProductsList;
        this.noProducts = noProducts;
        this.bannerProductLayout = bannerProductLayout;
        this.isPlus = isPlus;
        // Horizontal, not reversed, so products run from left to right.
        bannerProductsList.setLayoutManager(new LinearLayoutManager(bannerProductsList.getContext(), RecyclerView.HORIZONTAL, false));
        bannerProductsList.setAdapter(new ProductAdapter());
    }

    public BannerProductList(Fragment fragment, OneTwoThreeApi oneTwoThreeApi, Bus bus, RecyclerView bannerProductsList, View noProducts, View bannerProductLayout) {
        this(fragment, oneTwoThreeApi, bus, bannerProductsList, noProducts, bannerProductLayout, false);
    }

    public void attachPreviewBanner(WeakReference<ShowPreviewBannerView> bannerViewReference) {
        this.bannerViewReference = bannerViewReference;
    }

    public void setBannerViewReference(WeakReference<ShowPreviewBannerView> bannerViewReference) {
        attachPreviewBanner(bannerViewReference);
    }

    /**
     * Shows the products of the given show; null hides the products layout.
     */
    public void showProducts(Show show) {
        // Cleared first, so a null show or a show without products leaves the list empty.
        products.clear();
        if (show != null && show.getProducts() != null) {
            products.addAll(show.getProducts());
        }
        RecyclerView.Adapter<?> adapter = bannerProductsList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // For a null show the whole layout is gone. For a show with no products, the layout is
        // visible, the "no products" view is shown and the list is hidden.
        bannerProductLayout.setVisibility(show == null ? View.GONE : View.VISIBLE);
        noProducts.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        bannerProductsList.setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openProduct(ShowProducts.Product product) {
        // Taps are ignored without a bus or once the fragment is no longer added, so no detail
        // screen is opened from a page that is gone.
        if (bus == null || !fragment.isAdded()) {
            return;
        }
        // isPlus chooses the plus or the auction detail page; both get the product's id and name.
        Fragment detail = isPlus
                ? ProductDetailFragment.newPlusInstance(product.getProductId(), product.getProductName(), false, false)
                : ProductDetailFragment.newAuctionInstance(product.getProductId(), product.getProductName(), false);
        bus.post(new ShowFragmentEvent(detail, true, true));
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and rounds. At a density of 2.0, 120 dp gives 240 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    private static final class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ProductViewHolder(LinearLayout itemView, ImageView image, TextView name, TextView price) {
            super(itemView);
            this.image = image;
            this.name = name;
            this.price = price;
        }
    }

    private final class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int width = dp(context, 120);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(dp(context, 4), dp(context, 4), dp(context, 4), dp(context, 4));
            // The row is 8 dp wider than the content, which covers the 4 dp padding on each side.
            item.setLayoutParams(new RecyclerView.LayoutParams(width + dp(context, 8), ViewGroup.LayoutParams.WRAP_CONTENT));
            TypedValue background = new TypedValue();
            // The theme's selectable background gives the row touch feedback; resourceId is filled
            // because the attribute resolves to a resource.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
            item.setBackgroundResource(background.resourceId);

            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is square, width by width, and cropped to fill it.
            item.addView(image, new LinearLayout.LayoutParams(width, width));

            TextView name = new TextView(context);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.addView(name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView price = new TextView(context);
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.addView(price, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ProductViewHolder(item, image, name, price);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            final ShowProducts.Product product = products.get(position);
            // Without an image object, the URL is built from the product id at size 273, matching
            // the 273x273 image used otherwise.
            String imageUrl = product.getProductImage() != null
                    ? product.getProductImage().getImgUrl273x273()
                    : OneTwoThreeApi.buildImageUrl(String.valueOf(product.getProductId()), 273);
            // Glide is bound to the fragment, so loads follow the fragment's lifecycle.
            Glide.with(fragment).load(imageUrl).into(holder.image);
            holder.name.setText(product.getProductName());
            holder.price.setText(product.getFormattedPriceBase(false));
            // The click listener is replaced on each bind, so a recycled row opens the product it
            // currently shows.
            holder.itemView.setOnClickListener(view -> openProduct(product));
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
