/*
 * Shows one product: the name from the arguments at once, then, once loadProduct's request
 * returns, bind fills prices, media, variants, quantity, the shipping child and the details child.
 * bind runs again on every refreshProduct; only the first run creates the details child, while the
 * shipping child is replaced each time. addToCart reads the bound product and the current spinner
 * and quantity choices, then either starts the express checkout or puts the product in the cart.
 * While resumed, the page is registered on the bus, which delivers image taps that open the
 * full-screen media pager.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import callbacks.FactFinderCallback;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import common.PriceFormatter;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductDetailDialogFragment;
import de.oblatix.business.onetwothreetv.base.checkout.CheckoutHelper;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductImage;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Variant;
import de.oblatix.business.onetwothreetv.base.product.redesign.ProductMediaTabView;
import de.oblatix.business.onetwothreetv.base.product.redesign.QuantityToggleView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import auction.ProductAuction;

import events.ImageClickEvent;
import events.ShowFragmentEvent;

import okhttp3.Headers;

import templates.TemplateLoader;

/**
 * Detail page of a product: its name at once, then images, prices, variants, quantity and add to
 * cart as the shop sends them, with the shipping terms and the product details (description,
 * ratings, recommendations, the shows presenting it) as child screens. Tapping an image opens the full-screen media pager.
 */
public class ProductDetailFragment extends TVFragment implements ProductDetailView {

    /**
     * Argument keys: newPlusInstance writes the id and name, and newSideInstance adds the side
     * flag that bind passes on to the details child.
     */
    private static final String ARG_PRODUCT_ID = "product_id";
    private static final String ARG_PRODUCT_NAME = "product_name";
    private static final String ARG_SIDE_PRODUCT = "side_product";

    /**
     * Filled by the injector; loadProduct, addToCart and the bus registration all rely on both
     * fields being set.
     */
    @Inject
    OneTwoThreeApi oneTwoThreeApi;
    @Inject
    Bus bus;

    private TextView nameView;
    private TextView priceView;
    private TextView comparisonPriceView;
    private TextView discountView;
    private Spinner variantSpinner;
    private QuantityToggleView quantityView;
    private View addToCartButton;
    private ViewPager imagePager;
    private ProductMediaTabView mediaTabView;
    private ProductDetailPagerAdapter pagerAdapter;
    /**
     * Null until the first successful load; bind uses this to tell the first load from a refresh,
     * and addToCart does nothing while it is null.
     */
    private Product product;
    /**
     * Starts empty, so an image tap before the first load opens nothing.
     */
    private String[] imageUrls = new String[0];
    private List<ProductAuction> productAuctions = new LinkedList<>();

    public static ProductDetailFragment newAuctionInstance(long productId, String productName, boolean firstOption) {
        // The cast holds because newPlusInstance always creates a ProductDetailFragment.
        return (ProductDetailFragment) newPlusInstance(productId, productName, firstOption, false);
    }

    /** The page of a side product of an auction: its details don't list the product's auctions. */
    public static TVFragment newSideInstance(long productId, String productName, boolean firstOption, boolean secondOption, boolean thirdOption) {
        TVFragment fragment = newPlusInstance(productId, productName, firstOption, secondOption);
        // getArguments is not null here because newPlusInstance has already set the bundle.
        fragment.getArguments().putBoolean(ARG_SIDE_PRODUCT, true);
        return fragment;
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
        // The title comes from the passed name, so the page has a title before the product
        // arrives.
        setTitleText(getArguments().getString(ARG_PRODUCT_NAME));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_product_detail, container, false);
        nameView = view.findViewById(ViewIds.product_name);
        // Shown before loading starts; bind overwrites it when the shop sends a name.
        nameView.setText(PriceFormatter.formatText(getArguments().getString(ARG_PRODUCT_NAME)));
        priceView = view.findViewById(ViewIds.product_price);
        comparisonPriceView = view.findViewById(ViewIds.product_comparison_price);
        // ORs the strike-through flag in, so the view's other paint flags stay as they are.
        comparisonPriceView.setPaintFlags(comparisonPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountView = view.findViewById(ViewIds.product_discount);
        variantSpinner = view.findViewById(ViewIds.variantSpinner);
        quantityView = view.findViewById(ViewIds.quantityView);
        addToCartButton = view.findViewById(ViewIds.add_to_cart_button);
        imagePager = view.findViewById(ViewIds.product_image_pager);
        mediaTabView = view.findViewById(ViewIds.media_tab_view);

        // Price extras, variants and the add button stay hidden or disabled until bind has a
        // product to fill them with.
        comparisonPriceView.setVisibility(View.GONE);
        discountView.setVisibility(View.GONE);
        variantSpinner.setVisibility(View.GONE);
        quantityView.reset();
        addToCartButton.setEnabled(false);
        addToCartButton.setOnClickListener(v -> addToCart());

        // Both flags false: plain image pages rather than full-screen ones, with videos ordered
        // before images.
        pagerAdapter = new ProductDetailPagerAdapter(getChildFragmentManager(), false, false);
        imagePager.setAdapter(pagerAdapter);
        // A tap on a media tab moves the pager to the same position.
        mediaTabView.setSelectionChangedListener(position -> imagePager.setCurrentItem(position));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded after onCreateView, so the views exist when the callback binds.
        loadProduct();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onProductMediaClick also checks isResumed before acting.
        bus.register(this);
    }

    @Override
    public void onPause() {
        // Unregisters before the base pause, mirroring onResume, so the bus keeps no reference to
        // a paused page.
        bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Only nameView is cleared; loadProduct's callback checks it to skip a response that
        // arrives after the view is gone.
        nameView = null;
        super.onDestroyView();
    }

    private void loadProduct() {
        oneTwoThreeApi.getProduct(getArguments().getLong(ARG_PRODUCT_ID), new FactFinderCallback<Product>(Product.class) {
            @Override
            public void onSuccess(Product product) {
                // Drops a response for a fragment that was detached, or whose view was destroyed,
                // while the request ran.
                if (!isAdded() || nameView == null) {
                    return;
                }
                bind(product);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                // The base callback handles the failure first; the page keeps its unbound
                // placeholders, and only the log records the product id.
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("product", "Could not load product " + getArguments().getLong(ARG_PRODUCT_ID), throwable);
            }
        });
    }

    private void bind(Product product) {
        // Read before the field is overwritten, so it is true only for the first successful load.
        boolean first = this.product == null;
        this.product = product;

        // A product without a name keeps the name shown from the arguments.
        if (product.getProductName() != null) {
            nameView.setText(PriceFormatter.formatText(product.getProductName()));
        }
        priceView.setText(product.getFormattedBasePrice(false));
        String comparison = product.getFormattedComparisonPrice();
        // The crossed-out price and the discount both hide when the comparison text is blank or
        // the formatted comparison price is null.
        if (product.getProductPriceComparison().trim().isEmpty() || comparison == null) {
            comparisonPriceView.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
        } else {
            comparisonPriceView.setText(getString(StringIds.product_comparison_format, comparison));
            comparisonPriceView.setVisibility(View.VISIBLE);
            int pct = product.getComparisonPct();
            // Example: a comparison percentage of 20 shows -20%; 0 or less hides the badge while
            // the crossed-out price stays visible.
            discountView.setText("-" + pct + "%");
            discountView.setVisibility(pct > 0 ? View.VISIBLE : View.GONE);
        }

        // Keeps only images that have a 546x546 URL, so the pager and the tabs can hold fewer
        // entries than the product has images.
        List<String> urls = new ArrayList<>();
        for (ProductImage image : product.getImages()) {
            if (image.getImgUrl546x546() != null) {
                urls.add(image.getImgUrl546x546());
            }
        }
        imageUrls = urls.toArray(new String[0]);
        // This page shows no videos: pager and tabs both get null, which the pager adapter turns
        // into an empty list.
        pagerAdapter.setData(imageUrls, null);
        mediaTabView.setMedia(imageUrls, null);

        List<Variant> variants = product.getVariants();
        if (variants != null && !variants.isEmpty()) {
            // A new adapter is set on each bind, so a refresh resets the spinner selection.
            ArrayAdapter<Variant> adapter = new ArrayAdapter<>(getActivity(), LayoutIds.spinnerItem, variants);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            variantSpinner.setAdapter(adapter);
            variantSpinner.setVisibility(View.VISIBLE);
        } else {
            variantSpinner.setAdapter(null);
            variantSpinner.setVisibility(View.GONE);
        }
        // The limit comes from the product and is set again, followed by reset, on every load and
        // refresh.
        quantityView.setMaxQuantity(PriceFormatter.getMaxAmount(product));
        quantityView.reset();
        addToCartButton.setEnabled(true);

        // Replaced on every bind so the shipping terms follow the latest product; allowing state
        // loss lets a response that arrives after the state was saved still commit.
        getChildFragmentManager().beginTransaction()
                .replace(ViewIds.shipping_container, ProductShippingDetailFragment.newInstance(product.getShippingBase(),
                        product.getShippingSurcharge(), product.getShippingSurchargeText(), product.getDeliveryTime(),
                        product.isAtAllowed(), product.getShippingFreeFlag() == 1, product.getBasePriceDesc(),
                        String.valueOf(product.getProductId())))
                .commitAllowingStateLoss();

        // After recreation the fragment manager may already hold a details child, so a new one is
        // made only on the first load with an empty container; a restored child is a new instance
        // without this page as its listener, which the else branch sets again.
        Fragment details = getChildFragmentManager().findFragmentById(ViewIds.details_container);
        if (first && details == null) {
            AuctionProductDetailDialogFragment detailFragment = AuctionProductDetailDialogFragment.newInstanceWithSideProduct(false,
                    getArguments().getBoolean(ARG_SIDE_PRODUCT, false));
            detailFragment.setAuctionListener(this);
            // Added first: only a visible details screen loads the product's shows with it.
            getChildFragmentManager().beginTransaction().replace(ViewIds.details_container, detailFragment).commitNowAllowingStateLoss();
            detailFragment.setProduct(product);
        } else if (details instanceof AuctionProductDetailDialogFragment) {
            ((AuctionProductDetailDialogFragment) details).setAuctionListener(this);
        }
    }

    /**
     * Puts the chosen quantity of the product (of the chosen variant) into the cart, or starts the
     * express checkout where it is possible.
     */
    private void addToCart() {
        // Nothing to add before the first load.
        if (product == null) {
            return;
        }
        // The bound product object itself is changed and then handed on, so its amount and variant
        // fields carry over to the next add.
        product.setAmount(quantityView.getSelectedQuantity());
        // Only a spinner with a selection overrides the variant; otherwise the stored variant id
        // stays.
        if (product.getVariants() != null && variantSpinner.getSelectedItem() != null) {
            Variant variant = (Variant) variantSpinner.getSelectedItem();
            product.setProductVariantId(variant.getVariantId() + "");
            product.setProductVariantName(variant.getVariantName());
        }
        // A product still without a variant id gets its formatted product number in that field
        // instead.
        if (product.getProductVariantId() == null || product.getProductVariantId().trim().isEmpty()) {
            product.setProductVariantId(PriceFormatter.formatProductNumber(product.getProductId()));
        }

        CheckoutHelper.Companion expressCheckout = CheckoutHelper.Companion;
        // When express checkout can take this product, it replaces the cart path: the product is
        // not added, tracked or confirmed.
        if (expressCheckout.canCheckout(oneTwoThreeApi, product)) {
            expressCheckout.start(getContext());
            return;
        }

        oneTwoThreeApi.getCart().addProduct(product);
        // Rebuilds the options menu so it reflects the changed cart.
        getActivity().invalidateOptionsMenu();
        TemplateLoader.trackProductAdded(oneTwoThreeApi, product);
        // The toast shows the amount set above and the product's formatted name.
        Toast.makeText(getContext(), getString(StringIds.added_to_cart, product.getAmount(),
                PriceFormatter.formatText(product.getProductName())), Toast.LENGTH_SHORT).show();
        // Reset after the add, so the next add does not reuse the last choice.
        quantityView.reset();
    }

    @Subscribe
    public void onProductMediaClick(ImageClickEvent event) {
        // Ignored when no images are loaded or when the page is not resumed.
        if (imageUrls.length == 0 || !isResumed()) {
            return;
        }
        // Opens the large pager at the tapped image's index, with the same URL array and no
        // videos.
        TVFragment fragment = ProductLargeDetailPagerFragment.newInstance(imageUrls, null, event.index, false, -1);
        bus.post(new ShowFragmentEvent(fragment, true, true));
    }

    @Override
    public void refreshProduct() {
        // Reloads only while attached; a detached page's callback would drop the result anyway.
        if (isAdded()) {
            loadProduct();
        }
    }

    @Override
    public void updateProductAuctions(List<ProductAuction> productAuctions) {
        // Keeps the list that the details child reports.
        this.productAuctions = productAuctions;
    }
}
