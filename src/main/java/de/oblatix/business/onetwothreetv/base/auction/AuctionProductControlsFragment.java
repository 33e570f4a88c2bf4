/*
 * Shows the bid controls for a live auction product and switches between an auction screen and a
 * fallback recommendation screen, depending on each AuctionUpdateEvent received over the Otto bus.
 * The auction path turns status changes into widget states and keeps the price, quantity limits
 * and a countdown frame animation up to date. The last frame of that animation asks the data
 * provider for a fresh update, and the product is fetched whenever the offer's product id changes.
 * The fallback path loads a template recommendation and its product, and the button then adds to
 * the cart or starts express checkout. The bus is registered only between onResume and onPause.
 * onResume resets the shared status, screen-state and product-id fields, so the first event after
 * it rebuilds the whole screen.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import drawables.ContextShapeDrawable;

import bb.AblyConfigProvider;
import res.BoolIds;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import analytics.Analytics;

import compat.ViewBackgroundHelper;

import cz.msebera.android.httpclient.Header;

import requests.BidSender;
import data.LoginStatusCallback;
import templates.TemplateLoader;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.BoxType;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.RecommendationItem;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.AutomatedAuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.Offer;
import de.oblatix.business.onetwothreetv.base.auction.model.Variant;
import de.oblatix.business.onetwothreetv.base.checkout.CheckoutHelper;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidRequest;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionBidResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductImage;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.product.redesign.QuantityToggleView;
import de.oblatix.business.onetwothreetv.base.utils.ContextHelper;
import de.oblatix.business.onetwothreetv.base.utils.DeviceNetworkInfo;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;

import events.AuctionUpdateEvent;
import events.ProductUpdateEvent;
import events.SelectionChangedEvent;
import events.ShowFragmentEvent;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

import templates.TemplateCallback;

@SuppressLint("CutPasteId")
public class AuctionProductControlsFragment extends TVFragment implements View.OnClickListener {

    static final String TAG = AuctionProductControlsFragment.class.getName();

    @Inject
    Bus bus;

    @Inject
    OneTwoThreeApi api;

    /**
     * Used only to request an immediate update when the countdown animation reaches its last
     * frame.
     */
    @Inject
    AuctionDataProvider auctionDataProvider;

    private TextView referencePriceText;
    private TextView referenceLabel;
    private TextView bidLabel;
    private TextView headlineText;
    private ImageView statusIcon;

    private ImageView pulseImageA;
    private ImageView pulseImageB;
    private View bidPanel;
    private View bidPanelExtra;

    /**
     * Set from the first fallback recommendation. A plus-auction bid overwrites it with the
     * current product's id before parsing it into the bid's product number.
     */
    public long recommendedProductId;

    private TextView amountLeftText;

    private TextView currentPriceText;

    private Button bidButton;

    private View countdownPanel;
    private View fixedPriceHint;
    /**
     * Replaced on every startFrameAnimation call. It is stopped when the price no longer matches
     * the animation's start price, and again in onDestroyView.
     */
    private AnimationDrawable countdownAnimation;
    private TextView statusText;

    // fallback screen
    private TextView fallbackText;
    private TextView finalPriceText;
    private View finishedPanel;
    private View contentPanel;
    private View fallbackPanel;
    private View statusPanel;
    private FrameLayout statusBackground;
    private TextView productNameText;
    private ImageView productImage;

    private TextView priceText;
    private Spinner variantSpinner;


    private QuantityToggleView quantityView;

    private View rootView;

    /**
     * Ignores events once onDestroyView has cleared rootView. A hideView event only hides the root
     * and leaves auctionData untouched.
     */
    @Subscribe
    public void onAuctionUpdate(AuctionUpdateEvent event) {
        if(rootView == null) {
            Log.d(TAG, "View is null -> no auction update");
            return;
        }

        if(event.hideView) {
            rootView.setVisibility(View.GONE);
        } else {
            // suppressRootVisibility lets the owner keep the controls hidden while data keeps
            // flowing in.
            if(!suppressRootVisibility) {
                rootView.setVisibility(View.VISIBLE);
            }

            auctionData = event.getAuctionData();

            // Seeds lastAuctionData on the first event, because applyAuctionStatus dereferences it
            // for END and TRAILING. During the screen update it still holds the previous event's
            // data; it is advanced only afterwards.
            if(lastAuctionData == null) {
                lastAuctionData = auctionData;
            }

            if(PriceFormatter.isFallback(auctionData)) {

                showFallbackScreen();
            } else {

                updateAuctionScreen();
            }

            lastAuctionData = auctionData;
        }
    }

    /**
     * Does nothing beyond marking the state AUCTION when there is no active auction.
     * previousScreenState is then left unchanged too, so needsReload keeps reporting a change.
     */
    private void updateAuctionScreen() {
        currentScreenState = ScreenState.AUCTION;
        Auction auction = auctionData.getActiveAuction();

        if(auction != null) {
            Auction.Status newStatus = auction.getStatus();

            // Widgets are reconfigured only when the status actually changes. onResume sets status
            // to UNKNOWN, so the first update after a resume always reapplies it.
            if(this.status != newStatus) {
                applyAuctionStatus(newStatus);
            }

            updateAuctionData(auctionData);

            this.status = newStatus;
            updateCurrentPrice(auction.getCurrentPrice());

            // Under an automatic auction the final price follows the live price on every update,
            // not just the value written once when the status turned END.
            if(auctionData.isAutomaticAuctionActive()) {

                // Override price every time, if automatic auction is active
                finalPriceText.setText(PriceFormatter.formatPrice(currentPrice, false));
            }

            // In PRE_TEASING applyAuctionStatus hides the amount text, so it is not filled. Below
            // 20 the low-stock colour is used: 19 left turns it to the low colour, 20 keeps the
            // normal one.
            if(auction.getStatus() != Auction.Status.PRE_TEASING) {
                int amountLeft = auction.getAmountLeft();
                amountLeftText.setText("" + amountLeft);

                if(amountLeft < 20) {
                    amountLeftText.setTextColor(ContextCompat.getColor(getContext(), ColorIds.colorAmountLow));
                } else {
                    amountLeftText.setTextColor(ContextCompat.getColor(getContext(), ColorIds.colorAmount));
                }
            }
            // START and IN_PROGRESS get their colour from updateBackgroundColor. Every other
            // status resets the background to the default colour.
            if(status != Auction.Status.START && status != Auction.Status.IN_PROGRESS) {
                resetBackground();
            }

            // The quantity cap is the smaller of the per-order maximum and the remaining stock.
            // For example, a maximum of 5 with 3 left gives 3. The view is only touched when the
            // cap changes, which avoids resetting it on every update.
            maxOrderAmount = auction.getMaximumOrderAmount();
            amountLeft = auction.getAmountLeft();

            if(amountLeft < maxOrderAmount) {
                maxOrderAmount = amountLeft;
            }

            if(maxQuantity != maxOrderAmount) {
                quantityView.setMaxQuantity(maxOrderAmount);
                maxQuantity = maxOrderAmount;
            }

            // Both values are in milliseconds and are cut to whole seconds before
            // maybeStartAnimation. For example, 12_500 becomes 12. A negative time left skips all
            // animation handling.
            long priceDropMillis = auction.getIntervalTimeLeft();
            long priceDropTotalMillis = auction.getPriceDropInterval();

            if(priceDropMillis >= 0) {

                // A new animation starts only when one is pending and the price differs from the
                // price the last one started at. The initial -1 makes the first update differ. If
                // no animation is pending but the price moved, the running one is stopped and
                // marked pending. Plus auctions restart at once; others restart on the next
                // update. An unchanged price leaves the running animation alone.
                if(animationPending && animationStartPrice != currentPrice) {
                    Log.d("knight", "Starting animation. priceDropMillis = " + priceDropMillis
                            + " PriceDropTotalMillis: " + priceDropTotalMillis + " currrentPrice: " + currentPrice);

                    maybeStartAnimation((int) (priceDropMillis / 1_000), (int) (priceDropTotalMillis / 1_000),
                            auction.getIsTurboActive());
                } else if(animationStartPrice != currentPrice) {
                    Log.d("knight", "WARN: Current Price does not reflect animation start price. Started with: "
                            + animationStartPrice + " and is now: " + currentPrice);

                    if(countdownAnimation != null) {
                        countdownAnimation.stop();
                        animationPending = true;
                    }

                    // Set a new animation on Plus Auction only
                    if(isPlusAuction) {
                        Log.d("knight", "Restart animation for Plus auction with priceDropMillis: " + priceDropMillis);

                        maybeStartAnimation((int) (priceDropMillis / 1_000), (int) (priceDropTotalMillis / 1_000),
                                auction.getIsTurboActive());
                    }
                }
            }

            if((auctionData.getOffer() != null)) {
                Offer offer = auctionData.getOffer();

                float rrp = offer.getReferencePrice();

                // The reference price is shown only when it is positive and above the current
                // price. For example, 49.99 against 29.99 is shown, while 0 is hidden. INVISIBLE
                // keeps its layout space.
                if(rrp > currentPrice && rrp > 0) {
                    referenceLabel.setVisibility(View.VISIBLE);
                    referencePriceText.setVisibility(View.VISIBLE);
                    referencePriceText.setText(PriceFormatter.formatPrice(offer.getReferencePrice(), false));
                } else {
                    referenceLabel.setVisibility(View.INVISIBLE);
                    referencePriceText.setVisibility(View.INVISIBLE);
                }

                long productId = offer.getProductId();

                // Rebuilds the spinner when the screen state changed or the offer's variant list
                // differs. This always happens on the first auction update after a resume or after
                // the fallback screen.
                if(needsReload() || variantsChanged(offer.getVariants())) {
                    Log.i("ui", "Variants of product have changed setting. Need to reset them");
                    updateVariants(offer);
                } else {
                    Log.i("ui", "Variants of product have NOT changed.");
                }

                Log.d("ably", "Trying to load product data for id: " + productId);

                // Fetches only when the id changes. lastProductId is set right after the request,
                // not on success, so a failed fetch is not retried until the id changes or the
                // fragment resumes (onResume sets it to -1).
                if(productId != lastProductId) {

                    api.getProduct(productId, new FactFinderCallback<Product>(Product.class, true) {
                        @Override
                        public void onSuccess(Product retrievedProduct) {
                            // The response can arrive after the fragment is detached, when its
                            // views and resources must not be used.
                            if(!isAdded()) {
                                return;
                            }

                            product = retrievedProduct;
                            updateBidButton();
                            publishProductUpdate(retrievedProduct, offer.getRating(), offer.getNumberOfRatings());
                        }


                        @Override
                        public void onFailure(int statusCode, Headers headers, String data, Throwable t) {
                            Log.e(TAG, "api.getProductByProductId StatusCode: " + statusCode, t);
                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                            crashlytics.log("api.getProductByProductId StatusCode: " + statusCode);
                            crashlytics.recordException(t);
                        }
                    });
                    lastProductId = productId;
                }
            } else {
                referenceLabel.setVisibility(View.INVISIBLE);
                referencePriceText.setVisibility(View.INVISIBLE);
            }

            previousScreenState = currentScreenState;
        }
    }

    private void updateAuctionData(AuctionDataRoot auctionData) {
    }



    /**
     * Last fetched product. It is null until a fetch succeeds; add-to-cart, the bidder list and
     * the plus-auction product id all check it.
     */
    protected Product product;

    /**
     * 273x273 image URLs of the last bound product. A product without images leaves the previous
     * array in place. The success dialog shows the first entry.
     */
    protected String[] imageUrls;

    /**
     * Caps from the last auction update, combined with the selected variant's limit when the
     * spinner selection changes.
     */
    private int maxOrderAmount = 0;
    private int amountLeft = 0;

    /**
     * Both are UNKNOWN after onResume. needsReload compares them to decide whether variants or the
     * fallback template must be reloaded.
     */
    private ScreenState previousScreenState;
    private ScreenState currentScreenState;

    /**
     * Id of the last product requested, set to -1 in onResume so the next update fetches again.
     */
    private long lastProductId;
    private AuctionDataRoot auctionData;

    private View ratingContainer;
    private RatingBar ratingBar;
    private TextView ratingCountText;

    /**
     * The offer's variant list from the last spinner rebuild, compared by variantsChanged.
     * updateProductVariants replaces it with an empty list.
     */
    private List<Variant> allVariants;
    /**
     * Available variants backing the auction spinner; spinner positions index into this list.
     */
    private List<Variant> variants = new LinkedList<>();

    private Auction.Status status;

    private float currentPrice;
    /**
     * VISIBLE once the offer has available variants. It is applied to the bid panel when
     * IN_PROGRESS or TEASING enables bidding.
     */
    private int bidPanelVisibility = View.GONE;

    /**
     * Both are saved in onSaveInstanceState, restored in onCreate and pushed into the quantity
     * view in onCreateView.
     */
    private int maxQuantity = 1;
    private int selectedQuantity = 1;

    /**
     * True in IN_PROGRESS and TEASING and false in END and TRAILING; updateVariants shows the bid
     * panel only while it is true.
     */
    private boolean isBiddingEnabled = false;

    public boolean suppressRootVisibility = false;

    private boolean isTablet;

    /**
     * Set by newInstance and carried through recreation in the saved state. It selects BidSender
     * instead of sendBidRequest and changes the animation and final-price rules.
     */
    private boolean isPlusAuction = false;

    /**
     * True means the next price change may start a new countdown. It is cleared when an animation
     * starts and set again on its last frame, when it is stopped, and in onDestroyView.
     */
    private boolean animationPending = true;

    /**
     * Price at which the current countdown started; -1 means none has started.
     */
    private float animationStartPrice = -1f;

    /**
     * Updated from SelectionChangedEvent and sent with a bid as the daily-offer and upsell-offer
     * flags.
     */
    private boolean sideProductOptionA;
    private boolean sideProductOptionB;

    private AuctionDataRoot lastAuctionData;
    // fallback screen specific
    private String recommendationTitle;

    /**
     * The plus-auction flag is a plain field rather than an argument; onSaveInstanceState carries
     * it across recreation.
     */
    public static AuctionProductControlsFragment newInstance(boolean isPlusAuction) {
        AuctionProductControlsFragment fragment = new AuctionProductControlsFragment();
        fragment.isPlusAuction = isPlusAuction;
        return fragment;
    }
    private enum ScreenState { AUCTION, FALLBACK, UNKNOWN }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Restores the quantity selection and cap saved in onSaveInstanceState; they are applied
        // to the quantity view in onCreateView.
        if(bundle != null) {
            selectedQuantity = bundle.getInt("selectedAmountPos");
            maxQuantity = bundle.getInt("maxAmount");
            isPlusAuction = bundle.getBoolean("isPlusAuction", false);
        }

        // Decides the bid's sales channel and whether the success dialog is shown here or handed
        // to the host through the bus.
        isTablet = getResources().getBoolean(BoolIds.isTablet);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.auctionProductControls, container, false);

        ratingContainer = rootView.findViewById(ViewIds.ratingContainer);
        ratingBar = rootView.findViewById(ViewIds.ratingBar);
        ratingCountText = rootView.findViewById(ViewIds.ratingCountText);

        productNameText = rootView.findViewById(ViewIds.productName);
        productImage = rootView.findViewById(ViewIds.productImage);
        pulseImageA = rootView.findViewById(ViewIds.pulseImageA);
        pulseImageB = rootView.findViewById(ViewIds.pulseImageB);
        bidPanel = rootView.findViewById(ViewIds.bidPanel);
        bidPanelExtra = rootView.findViewById(ViewIds.bidPanelExtra);

        quantityView = rootView.findViewById(ViewIds.quantityView);
        amountLeftText = rootView.findViewById(ViewIds.amountLeftText);

        currentPriceText = rootView.findViewById(ViewIds.currentPriceText);

        headlineText = rootView.findViewById(ViewIds.headlineText);

        fallbackText = rootView.findViewById(ViewIds.fallbackText);
        fallbackPanel = rootView.findViewById(ViewIds.fallbackPanel);
        priceText = rootView.findViewById(ViewIds.priceText);
        contentPanel = rootView.findViewById(ViewIds.contentPanel);

        bidLabel = rootView.findViewById(ViewIds.bidLabel);

        referenceLabel = rootView.findViewById(ViewIds.referenceLabel);
        referencePriceText = rootView.findViewById(ViewIds.referencePriceText);

        statusPanel = rootView.findViewById(ViewIds.statusPanel);
        finishedPanel = rootView.findViewById(ViewIds.finishedPanel);
        finalPriceText = rootView.findViewById(ViewIds.finalPriceText);

        statusBackground = rootView.findViewById(ViewIds.statusBackground);
        bidButton = rootView.findViewById(ViewIds.bidButton);
        // The button stays disabled until a status change or the fallback screen enables it.
        bidButton.setEnabled(false);
        bidButton.setOnClickListener(this);

        countdownPanel = rootView.findViewById(ViewIds.countdownPanel);
        fixedPriceHint = rootView.findViewById(ViewIds.fixedPriceHint);
        statusIcon = rootView.findViewById(ViewIds.statusIcon);
        statusText = rootView.findViewById(ViewIds.statusText);

        variantSpinner = rootView.findViewById(ViewIds.variantSpinner);

        quantityView.setMaxQuantity(maxQuantity);
        quantityView.setSelectedQuantity(selectedQuantity);

        PriceFormatter.tintRatingBar(ratingBar);

        ShapeDrawable background = new ContextShapeDrawable(referencePriceText.getContext());
        background.setShape(new RectShape());

        referencePriceText.setBackground(background);

        return rootView;
    }

    /**
     * The fallback branch reads product, so it relies on being called only after a product fetch
     * has set it. On the auction screen the button is enabled for IN_PROGRESS, TEASING,
     * PRE_TEASING and END. An automatic auction drops END, so START or an automatic END disables
     * it.
     */
    private void updateBidButton() {

        boolean active = false;
        if(PriceFormatter.isFallback(auctionData)) {

            bidButton.setText(getString(StringIds.bidButtonDefault));
            bidButton.setEnabled(true);

            statusText.setText(StringIds.statusWaiting);
            // String.format applies the default locale's decimal separator.
            currentPriceText.setText(String.format("€ %.2f", product.getProductPriceBase()));

            countdownPanel.setVisibility(View.GONE);
        } else if(bidButton != null) {

            if(this.status == Auction.Status.IN_PROGRESS
                || this.status == Auction.Status.TEASING
                || this.status == Auction.Status.PRE_TEASING
                || this.status == Auction.Status.END) {
                active = true;
            }

            if(auctionData.isAutomaticAuctionActive()) {
                 active = this.status == Auction.Status.IN_PROGRESS
                    || this.status == Auction.Status.TEASING
                    || this.status == Auction.Status.PRE_TEASING;
            }

            bidButton.setEnabled(active);
        }
    }

    /**
     * Formats with a comma decimal separator. The price is rounded to the nearest cent: 12.999
     * gives "€ 13,00".
     */
    private void updatePriceDisplay(double priceBase) {
        currentPrice = (float) priceBase;
        // Rounding to whole cents happens before the split. For example, 7.5 gives 750 cents,
        // split into 7 and 50, which shows "€ 7,50". %02d pads 5 cents to "05".
        long totalCents = Math.round(priceBase * 100);
        int euros = (int) (totalCents / 100);
        int cents = (int) (totalCents % 100);

        priceText.setText("€ " + euros + "," + String.format("%02d", cents));
    }

    private void updateCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
        currentPriceText.setText(PriceFormatter.formatPrice(currentPrice, false));
    }

    /**
     * A null product is ignored. Otherwise the name, image and rating are bound here before the
     * same data is posted for other subscribers.
     */
    private void publishProductUpdate(Product fetchedProduct, float rating, long ratingCount) {

        if(fetchedProduct != null) {
            bindProductInfo(fetchedProduct);
            updateRating(fetchedProduct, rating, ratingCount);

            ProductUpdateEvent event = new ProductUpdateEvent(fetchedProduct, rating, ratingCount);
            this.bus.post(event);
        }
    }

    /**
     * Posts the product with the recommendation title and box BOX1 instead of rating data.
     */
    private void publishProductWithName(Product fetchedProduct, String title) {
        if(fetchedProduct != null) {
            bindProductInfo(fetchedProduct);

            ProductUpdateEvent event = new ProductUpdateEvent(fetchedProduct, title, BoxType.BOX1);
            this.bus.post(event);
        }
    }

    /**
     * Resets the variant limit and keeps only available variants. On selection the cap becomes the
     * smallest of stock left, order maximum and the variant's status value: 10 left, maximum 5 and
     * status 3 gives 3. With no available variant the spinner loses its adapter and the panel is
     * marked GONE.
     */
    private void updateVariants(Offer offer) {

        allVariants = offer.getVariants();
        minVariantLimit = Integer.MAX_VALUE;

        variants = filterAvailableVariants(allVariants);

        if(variants.size() > 0) {
            ArrayAdapter<Variant> spinnerArrayAdapter =
                    new ArrayAdapter<>(getActivity(), LayoutIds.spinnerItem, variants);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            variantSpinner.setAdapter(spinnerArrayAdapter);
            variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("ably", "TODO: Selected variation, need to check max bid amount");
                    Variant variant = variants.get(position);
                    minVariantLimit = variant.getStatus();

                    int maxBidAmount = Math.min(amountLeft, maxOrderAmount);
                    maxBidAmount = Math.min(maxBidAmount, minVariantLimit);
                    quantityView.setMaxQuantity(maxBidAmount);

                    maxQuantity = maxBidAmount;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            bidPanelVisibility = View.VISIBLE;
            // The panel becomes visible right away only while bidding is enabled; otherwise
            // applyAuctionStatus applies bidPanelVisibility later.
            if(isBiddingEnabled) {
                bidPanel.setVisibility(View.VISIBLE);
            }
        } else {

            variantSpinner.setAdapter(null);
            bidPanelVisibility = View.GONE;
            if(!isBiddingEnabled) {
                bidPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the spinner with the fallback product's own variant type. allVariants is emptied, so
     * the next auction update sees a changed list whenever the offer has variants.
     */
    private void updateProductVariants(Product product) {
        List<de.oblatix.business.onetwothreetv.base.model.onetwothree.Variant> allVariants =
                product.getVariants();
        this.allVariants = new LinkedList<>();

        if(allVariants != null && allVariants.size() > 0) {

            ArrayAdapter<de.oblatix.business.onetwothreetv.base.model.onetwothree.Variant> spinnerArrayAdapter =
                    new ArrayAdapter<>(getActivity(), LayoutIds.spinnerItem, allVariants);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            variantSpinner.setAdapter(spinnerArrayAdapter);
            variantSpinner.setVisibility(View.VISIBLE);
        } else {

            variantSpinner.setAdapter(null);
            variantSpinner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Integer.MAX_VALUE means no variant has been selected yet, so it imposes no limit.
     */
    private int minVariantLimit = Integer.MAX_VALUE;

    /**
     * Keeps variants whose status is not 0. A null list gives an empty list, and a new list is
     * always returned.
     */
    private List<Variant> filterAvailableVariants(List<Variant> allVariants) {

        List<Variant> variants = new LinkedList<>();

        if(allVariants == null) {
            return variants;
        }

        for(Variant variant: allVariants) {
            if(variant.getStatus() != 0) {
                variants.add(variant);
            }
        }

        return variants;
    }

    /**
     * Glide loads the first image with a placeholder. Loading is skipped when there is no context,
     * which happens once the fragment is detached.
     */
    private void bindProductInfo(Product product) {
        productNameText.setText(product.getProductName());

        if(product.getImages() != null && product.getImages().size() > 0) {
            imageUrls = new String[product.getImages().size()];

            for(int i = 0; i < product.getImages().size(); i++) {
                imageUrls[i] = ((ProductImage) product.getImages().get(i)).getImgUrl273x273();
            }
        }

        Context context = getContext();

        if(context != null && imageUrls != null && (imageUrls.length > 0)) {
            Glide.with(context).load(imageUrls[0]).placeholder(DrawableIds.imagePlaceholder).into(productImage);
        }
    }

    /**
     * A rating of 0 or less hides the rating row entirely.
     */
    private void updateRating(Product product, float rating, long ratingCount) {
        if(rating > 0) {
            ratingContainer.setVisibility(View.VISIBLE);
            ratingBar.setRating(rating);
            ratingCountText.setText(" (" + ratingCount + ")");
        } else {
            ratingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Without a product it records a non-fatal NullPointerException in Crashlytics and shows
     * nothing. The dialog title comes from the offer, the image from the product's first 546x546
     * URL.
     */
    private void showBidderList() {
        if(product == null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log("Can not show bidder fragment when product == null");
            crashlytics.recordException(new NullPointerException("product == null"));
            return;
        }

        String imageUrl = null;

        if(product.getImages() != null && product.getImages().size() > 0) {
            imageUrl = ((ProductImage) product.getImages().get(0)).getImgUrl546x546();
        }

        DialogFragment bidderListDialog = BidderListDetailDialogFragment.newInstance(auctionData.getOffer()
                .getProductName(), imageUrl);
        bidderListDialog.show(getChildFragmentManager(), null);
    }

    /**
     * The state is reset before registering on the bus, so the first event received rebuilds the
     * status, product, variants and fallback template from scratch.
     */
    @Override
    public void onResume() {
        super.onResume();

        lastProductId = -1;
        previousScreenState = currentScreenState = ScreenState.UNKNOWN;
        status = Auction.Status.UNKNOWN;

        bus.register(this);
    }

    /**
     * Reads the selection from the view here, since onSaveInstanceState may run after the view
     * state is gone.
     */
    @Override
    public void onPause() {
        super.onPause();

        bus.unregister(this);
        selectedQuantity = quantityView.getSelectedQuantity();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("selectedAmountPos", selectedQuantity);
        bundle.putInt("maxAmount", maxQuantity);
        bundle.putBoolean("isPlusAuction", isPlusAuction);

        super.onSaveInstanceState(bundle);
    }

    /**
     * On the fallback screen the button buys the recommended product. Otherwise it opens the
     * bidder list after END, bids after a login check, or navigates to the settings login when
     * there is no login response at all.
     */
    @Override
    public void onClick(View b) {
        if(b.getId() == ViewIds.bidButton) {

            if(currentScreenState == ScreenState.FALLBACK) {

                if(product != null) {
                    product.setAmount(quantityView.getSelectedQuantity());
                    if(product.getVariants() != null) {
                        de.oblatix.business.onetwothreetv.base.model.onetwothree.Variant variant =
                                (de.oblatix.business.onetwothreetv.base.model.onetwothree.Variant)
                                        variantSpinner.getSelectedItem();
                        // getSelectedItem is null when the variant list is empty and the spinner
                        // has no adapter.
                        if(variant != null) {
                            product.setProductVariantId(variant.getVariantId() + "");
                            product.setProductVariantName(variant.getVariantName());
                        }
                    }

                    // When the spinner supplied no variant id, the formatted product number is
                    // used as the variant id.
                    if(product.getProductVariantId() == null || product.getProductVariantId().trim().isEmpty()) {
                        product.setProductVariantId(PriceFormatter.formatProductNumber(product.getProductId()));
                    }

                    CheckoutHelper.Companion expressCheckout = CheckoutHelper.Companion;
                    // Express checkout takes precedence and returns without adding to the cart.
                    if(expressCheckout.canCheckout(api, product)) {
                        Context context = getContext();
                        if(context != null) {
                            expressCheckout.start(context);
                        }
                        return;
                    }

                    // Adds to the cart, rebuilds the activity's options menu and records the
                    // addition through TemplateLoader.
                    api.getCart().addProduct(product);
                    getActivity().invalidateOptionsMenu();

                    TemplateLoader.trackProductAdded(api, product);
                }
            } else {

                // if auction is over, show the bidder list instead
                if (status == Auction.Status.END) {
                    showBidderList();
                } else {

                    if(api.hasLoginResponse()) {
                        // The check is asynchronous and guarded by isAdded. An unauthenticated
                        // result only tracks an analytics event and places no bid.
                        api.checkLoginStatus(new LoginStatusCallback() {

                            @Override
                            public void onResult(boolean authenticated) {
                                if(!isAdded()) {
                                    return;
                                }

                                if(authenticated) {

                                    // Place bid
                                    submitBid();
                                } else {
                                    Analytics.instance.trackEvent("fraud_prevention_bid");
                                }
                            }
                        });
                    } else {
                        // redirect to login screen
                        NavigationSectionSelectedEvent event = new NavigationSectionSelectedEvent(
                                NavigationSection.SETTINGS, NavigationSubSection.SETTINGS_LOGIN, null, null, false,
                                false);
                        bus.post(event);
                    }
                }
            }
        }
    }

    /**
     * Does nothing without auction data. The spinner item is cast to the auction Variant type,
     * which holds only while the adapter comes from updateVariants. The progress dialog opened
     * here is dismissed by the bid callbacks or by the catch block below.
     */
    private void submitBid() {

        if(auctionData != null) {
            final AuctionBidRequest request = new AuctionBidRequest();

            request.setAuctionId(auctionData.getAuction().getId());
            Variant variant = null;

            if(variantSpinner != null && variantSpinner.getSelectedItem() != null) {
                variant = (Variant) variantSpinner.getSelectedItem();
                request.setVariantId(variant.getId());
            }

            request.setBidNumber(quantityView.getSelectedQuantity());
            request.setDailyOffer(sideProductOptionA);
            request.setUpsellOffer(sideProductOptionB);
            request.setIpAddress("127.0.0.1");
            request.setSessionid(api.getSessionId());

            // Tablets send sales channel 9 and other devices 10. When the Ably config enables it,
            // the same number is also sent as the wid.
            int salesChannel = isTablet ? 9 : 10;

            request.setSalesChannel(salesChannel);

            if(AblyConfigProvider.getInstance().isWidEnabled()) {
                request.setWid(salesChannel);
            }

            // display progress dialog
            final ProgressDialog dialog = ProgressDialog.show(getActivity(),
                    getResources().getString(StringIds.bidProgressTitle), getResources().getString(StringIds.bidProgressMessage));

            if(isPlusAuction) {
                String auctionId = PlusAuctionDataProviderImpl.getAuctionKey();
                // A missing or non-numeric contact id or product number ends up in the catch
                // block. The bid is then not sent, the progress dialog opened above is dismissed
                // and an error is shown.
                try {
                    // try to parse contact id
                    long contactId = Long.parseLong(api.requireLoginResponse().getContactId());

                    // The current product id wins over the fallback recommendation; without a
                    // product the recommendation id is used.
                    if(product != null) {
                        recommendedProductId = product.getProductId();
                    }

                    // The id is formatted as a product number and parsed back to a long, so a
                    // non-numeric result ends in the catch block.
                    long productId = Long.parseLong(PriceFormatter.formatProductNumber(recommendedProductId));

                    // P+ BidSender
                    BidSender.placeBid(api, this, auctionId, request, productId, contactId, currentPrice, dialog, variant);
                } catch(Exception e) {
                    Log.e("TVD", "Could not create bid request", e);
                    dialog.dismiss();
                    Toast.makeText(getActivity(), getString(StringIds.bidErrorDefault), Toast.LENGTH_LONG).show();
                }
            } else {
                // The standard path also passes the automatic-auction flag, the fixed-price flag
                // and the selected automated-auction index for analytics. It then refreshes
                // recommendations for the offer's product.
                boolean isFixedPriceAuction = auctionData.getAuction() != null && auctionData.getAuction().isFixedPriceAuction();
                sendBidRequest(request, dialog, variant, auctionData.isAutomaticAuctionActive(), isFixedPriceAuction,
                        AutomatedAuctionDataRoot.Companion.getSelectedAuctionIndex());

                long productId = auctionData.getOffer().getProductId();
                TemplateLoader.refreshRecommendations(api, productId);
            }
            // Network logging is wrapped separately so a failure there cannot affect the bid
            // already sent.
            try {
                Context context = getContext();

                if(context != null) {
                    // analytics
                    DeviceNetworkInfo.instance.logNetworkEvent(context, "network_wlan_bid", "network_radio_bid");
                }
            } catch (Exception e) {
                Log.e("TVD", "Could not get network info");
            }
        }
    }


    /**
     * Always passes -1 as the product id to the success dialog.
     */
    public void onBidSucceeded(AuctionBidRequest bidRequest, AuctionBidResponse bidResponse, Variant variant) {

        long productId = -1;
        showBidSuccessDialog(bidRequest, bidResponse, productId, variant);
    }

    /**
     * The name is empty and the image null when no product or images are known. Tablets show the
     * dialog as a child fragment; other devices post a ShowFragmentEvent for the host to display.
     */
    public void showBidSuccessDialog(AuctionBidRequest bidRequest, AuctionBidResponse bidResponse, long productId,
                                     Variant variant) {
        String productName = "";

        if(product != null) {
            productName = product.getProductName();
        }

        DialogFragment bidSuccessDialog =
                AuctionBidSucessDialogFragment.newInstance(currentPrice, imageUrls != null ? imageUrls[0] : null,
                        productName, bidRequest, bidResponse, productId, variant, isPlusAuction);

        if(isTablet) {
            bidSuccessDialog.show(getChildFragmentManager(), "bidsucessdialog");
        } else {
            ShowFragmentEvent event = new ShowFragmentEvent(bidSuccessDialog);
            bus.post(event);
        }
    }

    /**
     * isOptionA selects which of the two flags the checked state goes to.
     */
    @Subscribe
    public void onSideProductCheckedChange(SelectionChangedEvent event) {
        if(event.isOptionA) {
            sideProductOptionA = event.checked;
        } else {
            sideProductOptionB = event.checked;
        }
    }

    private void resetBackground() {
        statusBackground.setBackgroundColor(PriceFormatter.getColor(getActivity(), ColorIds.colorDefault));
    }


    /**
     * Clearing rootView makes onAuctionUpdate ignore events until the view is recreated. The
     * countdown is stopped and its state reset so a new view starts fresh. Other view fields stay
     * until onCreateView reassigns them.
     */
    @Override
    public void onDestroyView() {
        rootView = null;
        amountLeftText = null;
        currentPriceText = null;
        bidButton = null;
        countdownPanel = null;
        statusIcon = null;
        statusText = null;
        variantSpinner = null;
        if (countdownAnimation != null) {
            countdownAnimation.stop();
        }

        animationStartPrice = -1f;
        animationPending = true;

        super.onDestroyView();
    }

    /**
     * First puts the shared widgets back into the plain auction layout, then adjusts them per
     * status. Statuses without a case, such as UNKNOWN, keep that base layout.
     */
    private void applyAuctionStatus(Auction.Status newStatus) {
        Log.d("ably", "Controls: Status -> " + newStatus.name());
        updateBidButtonText(newStatus);


        fallbackText.setVisibility(View.GONE);
        fallbackPanel.setVisibility(View.GONE);

        contentPanel.setVisibility(View.VISIBLE);

        headlineText.setVisibility(View.VISIBLE);

        pulseImageA.setVisibility(View.GONE);
        pulseImageB.setVisibility(View.GONE);
        currentPriceText.setVisibility(View.VISIBLE);

        headlineText.setText(getText(StringIds.statusHeadline));
        bidButton.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.bidButtonActive));

        statusPanel.setVisibility(View.VISIBLE);
        finishedPanel.setVisibility(View.GONE);

        switch(newStatus) {
            case TRAILING:
            case END:
                quantityView.setEnabled(false);
                variantSpinner.setEnabled(false);
                countdownPanel.setVisibility(View.GONE);
                statusIcon.setVisibility(View.INVISIBLE);
                statusBackground.setVisibility(View.GONE);
                amountLeftText.setVisibility(View.INVISIBLE);

                statusText.setText(StringIds.statusEnded);

                // TRAILING disables the button. END only changes its text and background, leaving
                // the enabled state to updateBidButton, so a click can still open the bidder list
                // unless an automatic auction is active.
                if(newStatus == Auction.Status.TRAILING) {

                    bidButton.setEnabled(false);
                } else {
                    bidButton.setText(getString(StringIds.bidButtonClosed));
                    bidButton.setBackground(ContextCompat.getDrawable(getContext(), DrawableIds.bidButtonInactive));
                }
                isBiddingEnabled = false;

                bidPanel.setVisibility(View.GONE);
                bidPanelExtra.setVisibility(View.INVISIBLE);

                bidLabel.setSelected(false);
                bidLabel.setVisibility(View.INVISIBLE);

                statusPanel.setVisibility(View.GONE);
                finishedPanel.setVisibility(View.VISIBLE);

                // The final price is the previous update's current price. Plus auctions use the
                // end price of the current data instead.
                Float price = (float) 0;

                if((lastAuctionData.getAuction() != null)) {
                    price = (float) lastAuctionData.getAuction().getCurrentPrice();
                }

                if((auctionData.getAuction() != null) && isPlusAuction) {
                    price = auctionData.getAuction().getEndPrice();
                }

                finalPriceText.setText(PriceFormatter.formatPrice(price, false));

                break;
            case IN_PROGRESS:
                updateBackgroundColor();
                bidButton.setEnabled(true);
                quantityView.setEnabled(true);
                variantSpinner.setEnabled(true);
                countdownPanel.setVisibility(View.VISIBLE);

                bidLabel.setSelected(true);
                bidLabel.setVisibility(View.VISIBLE);
                bidLabel.setText(StringIds.bidLabelActive);

                statusIcon.setVisibility(View.VISIBLE);
                statusBackground.setVisibility(View.VISIBLE);
                amountLeftText.setVisibility(View.VISIBLE);
                statusText.setText(StringIds.statusRunning);

                isBiddingEnabled = true;
                bidPanel.setVisibility(bidPanelVisibility);
                bidPanelExtra.setVisibility(View.VISIBLE);
                break;
            case START:
                updateBackgroundColor();
                bidButton.setEnabled(false);
                quantityView.setEnabled(false);
                variantSpinner.setEnabled(false);
                countdownPanel.setVisibility(View.VISIBLE);
                bidLabel.setSelected(false);
                bidLabel.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                amountLeftText.setVisibility(View.VISIBLE);
                statusBackground.setVisibility(View.VISIBLE);
                statusText.setText(StringIds.statusRunning);
                break;
            case TEASING:
                bidButton.setEnabled(true);
                quantityView.setEnabled(true);
                variantSpinner.setEnabled(true);
                bidLabel.setSelected(true);
                bidLabel.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                statusBackground.setVisibility(View.GONE);
                amountLeftText.setVisibility(View.VISIBLE);
                countdownPanel.setVisibility(View.VISIBLE);

                statusText.setText(StringIds.statusRunning);
                headlineText.setText(StringIds.statusHeadline);
                bidLabel.setText(StringIds.bidLabelActive);

                // Assumes the auction data carries an auction while TEASING.
                int amountLeft = auctionData.getAuction().getAmountLeft();
                amountLeftText.setText("" + amountLeft);
                isBiddingEnabled = true;
                bidPanel.setVisibility(bidPanelVisibility);
                bidPanelExtra.setVisibility(View.VISIBLE);
                break;
            case PRE_TEASING:
                bidButton.setEnabled(true);
                quantityView.setEnabled(true);
                variantSpinner.setEnabled(true);
                bidLabel.setSelected(true);
                bidLabel.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);

                statusBackground.setVisibility(View.GONE);

                statusText.setText(StringIds.statusRunning);
                headlineText.setText(StringIds.statusHeadline);
                bidLabel.setText(StringIds.bidLabelActive);

                // invisible when pre teasing
                amountLeftText.setVisibility(View.GONE);
                currentPriceText.setVisibility(View.GONE);

                countdownPanel.setVisibility(View.VISIBLE);
                // The pulse images' backgrounds must be AnimationDrawable instances, otherwise
                // these casts throw a ClassCastException.
                pulseImageA.setVisibility(View.VISIBLE);
                ((AnimationDrawable) pulseImageA.getBackground()).start();

                pulseImageB.setVisibility(View.VISIBLE);
                ((AnimationDrawable) pulseImageB.getBackground()).start();
                break;
        }

        // Runs after the switch, so the fixed-price label overrides the active label set above. It
        // requires getAuction to be non-null.
        if(auctionData.getAuction().isFixedPriceAuction()) {
            fixedPriceHint.setVisibility(View.INVISIBLE);

            bidLabel.setText(StringIds.bidLabelFixedPrice);
        } else {
            fixedPriceHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On devices reported as low memory, the colour follows the turbo flag of the previous
     * update's auction. All other devices use the fallback colour.
     */
    private void updateBackgroundColor() {
        if(isLowMemoryDevice()) {

            if(lastAuctionData != null && (lastAuctionData.getAuction() != null) && lastAuctionData.getAuction()
                    .getIsTurboActive()) {
                statusBackground.setBackgroundColor(PriceFormatter.getColor(getActivity(), ColorIds.colorTurbo));
            } else {
                statusBackground.setBackgroundColor(PriceFormatter.getColor(getActivity(), ColorIds.colorDefault));
            }
        } else {

            statusBackground.setBackgroundColor(PriceFormatter.getColor(getActivity(), ColorIds.colorFallback));
        }
    }

    /**
     * Without a login response the button asks for login whatever the status is.
     */
    private void updateBidButtonText(Auction.Status status) {

        if(!api.hasLoginResponse()) {
            bidButton.setText(StringIds.bidButtonLogin);
        } else if((Auction.Status.PRE_TEASING == status) || (Auction.Status.TEASING == status)) {

            bidButton.setText(getString(StringIds.bidButtonWait));
        } else {
            bidButton.setText(StringIds.bidButtonBid);
        }
    }

    /**
     * Setting status to UNKNOWN forces a full status reapply when auction data returns. The
     * quantity cap is fixed at 5. The template is loaded only on the first fallback event after a
     * resume or after the auction screen; previousScreenState is updated before the request so
     * later fallback events skip it.
     */
    private void showFallbackScreen() {
        currentScreenState = ScreenState.FALLBACK;
        status = Auction.Status.UNKNOWN;

        bidButton.setText(getString(StringIds.bidButtonDefault));
        bidButton.setEnabled(true);

        contentPanel.setVisibility(View.GONE);
        fallbackPanel.setVisibility(View.VISIBLE);
        bidLabel.setVisibility(View.INVISIBLE);
        countdownPanel.setVisibility(View.GONE);
        statusBackground.setVisibility(View.GONE);

        if(maxQuantity != 5) {
            quantityView.setMaxQuantity(5);
            maxQuantity = 5;
        }
        quantityView.setEnabled(true);

        fallbackText.setText(StringIds.fallbackMessage);
        fallbackText.setVisibility(View.VISIBLE);

        if(needsReload()) {
            previousScreenState = currentScreenState;
            TemplateLoader.loadFallbackTemplate(api, new TemplateCallback() {
                @Override
                public void onSuccess(TemplateResponse templateResponse) {
                    super.onSuccess(templateResponse);

                    recommendationTitle = templateResponse.getGlobal().getService();
                    List<RecommendationItem> productsIds =
                            templateResponse.getBox1().getItems();

                    // An empty first box leaves the previous product in place.
                    if(productsIds.isEmpty()) {
                        return;
                    }

                    recommendedProductId = productsIds.get(0).getProductNumber();

                    // The product is fetched only when the recommendation differs from the last
                    // requested id.
                    if(recommendedProductId != lastProductId) {
                        api.getProduct(recommendedProductId, new FactFinderCallback<Product>(Product.class) {

                            @Override
                            public void onSuccess(Product retrievedProduct) {

                                // Drops the response when the view has been destroyed in the
                                // meantime.
                                if(rootView == null) {
                                    return;
                                }
                                // This first event carries zero rating and count.
                                // publishProductWithName below posts a second event with the
                                // recommendation title.
                                long rrp = 0;
                                float rating = 0;

                                ProductUpdateEvent event = new ProductUpdateEvent(retrievedProduct, rating, rrp);
                                bus.post(event);

                                product = retrievedProduct;
                                updatePriceDisplay(product.getProductPriceBase());
                                updateBidButton();
                                publishProductWithName(retrievedProduct, recommendationTitle);

                                updateProductVariants(product);
                            }

                            @Override
                            public void onFailure(int statusCode, Headers headers, String data, Throwable throwable) {
                                Log.e(TAG, data);
                                isAdded();
                            }
                        });
                        lastProductId = recommendedProductId;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
                    super.onFailure(statusCode, headers, error, t);
                    Log.d(TAG, "getFallbackScreenRecommendations -> onFailure");
                }
            });
        }
    }

    /**
     * True right after a resume, or when the current screen state differs from the one the last
     * reload happened for.
     */
    private boolean needsReload() {
        return (previousScreenState == ScreenState.UNKNOWN || currentScreenState != previousScreenState);
    }

    /**
     * Both values are whole seconds. Plus auctions skip the minimum, while other auctions need
     * more than 2 seconds of both time left and interval: 2 seconds left gives no animation. A
     * zero value never starts one.
     */
    private void maybeStartAnimation(int priceDropMillis, int priceDropTotalMillis, boolean isTurboActive) {
        if(isPlusAuction || (priceDropMillis > 2 && priceDropTotalMillis > 2)) {

            if(priceDropMillis != 0 && priceDropTotalMillis != 0) {
                Log.d("knight", "Starting animation with seconds left: " + priceDropMillis +
                        " and total seconds: " + priceDropTotalMillis);
                startFrameAnimation(priceDropMillis, priceDropTotalMillis, isTurboActive);
            }
        }
    }

    /**
     * Starts at the frame matching the share of the interval still left and spreads the time left
     * over the remaining frame changes. With 30 frames, 15 of 60 seconds gives percent 7 and
     * startFrame 23. The divider of 7 minus 1 gives 6, so each frame lasts 2500 ms and the last
     * frame appears after 15000 ms.
     */
    private void startFrameAnimation(int priceDropMillis, float priceDropTotalMillis, boolean isTurboActive) {
        ImageView iv = rootView.findViewById(ViewIds.statusIcon);

        // selectDrawable runs each time the animation shows a frame. Showing the last frame marks
        // a new animation as pending and requests fresh auction data at once; frame 0 is ignored.
        countdownAnimation = new AnimationDrawable() {
            @Override
            public boolean selectDrawable(int number) {
                boolean value = super.selectDrawable(number);

                if(number == 0) {
                    return value;
                }

                if(number == getNumberOfFrames() - 1) {
                    animationPending = true;
                    auctionDataProvider.triggerUpdateNow();

                    Log.d("knight", "Reached end of animation");
                }
                return value;
            }
        };

        // The low-memory frame set overrides the turbo set.
        int[] drawableIds = AnimationFrames.frames;

        if(isTurboActive) {
            drawableIds = AnimationFrames.turboFrames;
        }

        if(isLowMemoryDevice()) {
            drawableIds = AnimationFrames.lowMemoryFrames;
        }

        int percent = (int) (priceDropMillis / priceDropTotalMillis * drawableIds.length);
        int startFrame = drawableIds.length - percent;

        int divider = drawableIds.length - startFrame;
        // A percent of 0, meaning less than one frame's share of time left, or more time left than
        // the interval, returns without starting. animationPending stays true in that case.
        if(divider <= 0 || startFrame < 0) {
            Log.d("knight", "WARN: divider problem startFrame=" + startFrame + " divider = " + divider + " drawableIds count = " + drawableIds.length + " divider = " + divider);
            return;
        }

        animationStartPrice = currentPrice;

        divider = divider - 1;

        // With only one frame left there is no frame change to time, so nothing starts.
        if(divider == 0) {
            return;
        }

        int duration = (1000 * (priceDropMillis)) / divider;
        // The remainder of the integer division goes to the last frame. For example, 10 seconds
        // over 3 changes gives 3333 ms each, with the 1 ms left added to the last frame.
        int restDuration = 1000 * priceDropMillis - duration * divider;

        Log.d("knight", "startFrame=" + startFrame +
                " divider = " + divider + " drawableIds count = " + drawableIds.length +
                " calculated duration in millis = " + duration + ", rest duration =" + restDuration);

        if(startFrame == -1) {
            return;
        }

        for(int i = startFrame; i < drawableIds.length; i++) {
            int id = drawableIds[i];

            if(i == drawableIds.length - 1) {
                duration += restDuration;
                Log.d("knight", "Setting rest duration = " + duration + " on frame: " + i);
            }

            countdownAnimation.addFrame(getResources().getDrawable(id), duration);
        }

        // The animation is one-shot, so it stops on the last frame and waits for the next update
        // to start a new one.
        ViewBackgroundHelper.setBackground(iv, countdownAnimation);
        animationPending = false;
        countdownAnimation.setOneShot(true);

        Log.d("knight", "Starting animation with number of frames: " + countdownAnimation.getNumberOfFrames() +
                " and duration: " + countdownAnimation.getDuration(0) + " ms");
        countdownAnimation.start();

    }

    /**
     * @return true if the SDK version is below 5.0 or the device has less than 3,371,690,752 bytes of total memory
     */
    private boolean isLowMemoryDevice() {
        boolean isLowMemoryDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        Context context = getContext();
        if(context == null) {
            return isLowMemoryDevice;
        }

        // Without a context or an ActivityManager, only the SDK version check decides.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if(am == null) {
            return isLowMemoryDevice;
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        boolean totalMemoryCheck = mi.totalMem < 3_371_690_752L;
        isLowMemoryDevice = isLowMemoryDevice || totalMemoryCheck;

        return isLowMemoryDevice;
    }

    /**
     * Compares position by position using Variant.equals, so reordering counts as a change. Two
     * null lists count as unchanged.
     */
    private boolean variantsChanged(List<Variant> retrievedVariants) {
        if(allVariants == null && retrievedVariants != null) {
            return true;
        }

        if(retrievedVariants == null && allVariants != null) {
            return true;
        }

        if(retrievedVariants == null) {
            return false;
        }

        if(allVariants.size() != retrievedVariants.size()) {
            return true;
        }

        for(int i = 0; i < retrievedVariants.size(); i++) {

            if(!retrievedVariants.get(i).equals(allVariants.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each true flag sends its own analytics event.
     */
    private void trackBidEvents(boolean sideProductOptionA, boolean sideProductOptionB) {

        if(sideProductOptionA) {
            // send tracking event
            Analytics.instance.trackEvent("ecommerce_purchase_bid_kombiangebot");
        }

        if(sideProductOptionB) {
            // send tracking event
            Analytics.instance.trackEvent("ecommerce_purchase_bid_preisknüller");
        }
    }

    /**
     * A response code equal to AuctionBidResponse.ZERO counts as success. The automated-auction
     * index is shown 1-based, so index 0 is tracked with the suffix "ama1". On success the context
     * is refreshed, payment methods are mapped and the success dialog opens. Otherwise a toast
     * shows the server's display message or a default text.
     */
    private void sendBidRequest(final AuctionBidRequest request, final ProgressDialog dialog, final Variant variant,
                                final boolean isAuma, final boolean isFixedPriceAuction, final int amaIndex) {

        trackBidEvents(request.getUpsellOffer() == 1, request.getDailyOffer() == 1);

        api.postAuctionBidRequest(request, new ApiCallback<AuctionBidResponse>(AuctionBidResponse.class) {

            @Override
            public void onSuccess(AuctionBidResponse bidResponse) {
                Log.d("bidresponse", "result " + bidResponse.getStatusCode() + bidResponse.getDisplayMessage() + bidResponse.getStatusMessage());

                if(!isAdded()) {
                    return;
                }

                dialog.dismiss();
                if(bidResponse.getStatusCode().equals(AuctionBidResponse.ZERO)) {

                    if(isAuma) {
                        Analytics.instance.trackEvent("ecommerce_purchase_bid_ama" + (amaIndex + 1));
                    } else if(isFixedPriceAuction) {
                        Analytics.instance.trackEvent("ecommerce_purchase_bid_fixed");
                    } else {
                        Analytics.instance.trackEvent("ecommerce_purchase_bid");
                    }

                    ContextHelper.refresh(getActivity().getApplicationContext());

                    if(bidResponse.getPaymentMethods() != null) {
                        bidResponse.setPaymentMethods(PriceFormatter.mapPaymentMethods(bidResponse
                                .getPaymentMethods()));
                    }
                    onBidSucceeded(request, bidResponse, variant);
                } else {
                    if(isAuma) {
                        Analytics.instance.trackEvent("ecommerce_purchase_bid_error_ama" + (amaIndex + 1));
                    } else {
                        Analytics.instance.trackEvent("ecommerce_purchase_bid_error");
                    }
                    String text = bidResponse.getDisplayMessage() != null ? bidResponse.getDisplayMessage()
                            : getString(StringIds.bidErrorDefault);
                    Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String data, Throwable throwable) {

                // Errors are tracked even when the fragment is detached; the dialog is only
                // dismissed while it is still added.
                super.onFailure(statusCode, headers, data, throwable);
                if(isAuma) {
                    Analytics.instance.trackEvent("ecommerce_purchase_bid_error_ama" + (amaIndex + 1));
                } else {
                    Analytics.instance.trackEvent("ecommerce_purchase_bid_error");
                }

                if(!isAdded()) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }
}
