/*
 * Shows one Product either as a dialog or embedded, with its name, HTML description, detail table,
 * ratings, recommendations, auction days and a show-format teaser. onCreateView restores the mode
 * flags, looks up the views and binds whatever product is already set. loadRatings,
 * loadRecommendations and loadAuctions fetch data through the injected OneTwoThreeApi and fill
 * their sections in async callbacks that check isAdded first. setProduct stores the product, and
 * it only rebinds and reloads while the fragment is visible. onResume and onPause pair the bus and
 * download-receiver registrations, and login or logout events refresh the rating indicator.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import res.BoolIds;
import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import analytics.Analytics;

import templates.TemplateLoader;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;
import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRating;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.RatingsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.prebid.PrebidDayView;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailView;
import de.oblatix.business.onetwothreetv.base.product.rating.CreateProductRatingIndicatorFragment;
import de.oblatix.business.onetwothreetv.base.product.rating.CustomerRatingListFragment;
import de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsAdapter;
import de.oblatix.business.onetwothreetv.base.showformats.ShowFormatTeaserView;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;
import de.oblatix.business.onetwothreetv.base.utils.ui.ParallaxNestedScrollView;

import animation.CollapseAnimator;

import auctions.AuctionsResponse;
import auction.ProductAuction;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import items.ProductItems;

import okhttp3.Headers;

import events.LoginSuccessEvent;
import events.LogoutSuccessEvent;
import events.ShowFragmentEvent;

import callbacks.ApiCallback;

import listeners.TemplateCallback;

// Displays product details for a specific auction entry, including ratings, recommendations and show format teasers.
public class AuctionProductDetailDialogFragment extends TVDialogFragment {

    private static final String TAG = AuctionProductDetailDialogFragment.class.getSimpleName();

    /**
     * Set by the inject adapter's injectMembers; both fields are null until injection has run.
     */
    @Inject OneTwoThreeApi api;
    @Inject Bus bus;

    private TableLayout detailsTable;
    private TextView nameView;
    private TextView descriptionView;
    private TextView headingView;
    private TextView subtitleView;
    private ImageButton firstActionButton;
    private ImageButton secondActionButton;
    private ImageButton thirdActionButton;
    private ImageButton fourthActionButton;
    private LinearLayout secondActionContainer;
    private TextView thirdActionLabel;
    private Button backButton;
    private TextView allRatingsLink;
    private RatingBar ratingBar;
    private TextView ratingLabelView;
    private TextView ratingCountView;
    private View ratingInfoView;
    private View ratingInfoDivider;
    private LinearLayout ratingsList;
    private CreateProductRatingIndicatorFragment ratingIndicatorFragment;
    private LinearLayout recommendationsContainer;
    private ViewPager recommendationsPager;
    private RecommendationsAdapter recommendationsAdapter;
    private LinearLayout auctionContainer;
    private LinearLayout dayListContainer;
    private ShowFormatTeaserView showFormatTeaser;
    private View recommendationsSection;
    private View placeholderView;
    private View ratingsSection;
    private RatingBar headerRatingBar;
    private TextView headerRatingCount;

    /**
     * The receiver only reacts to download-complete broadcasts whose id equals downloadId;
     * downloadManager is then used to look up the finished file.
     */
    private BroadcastReceiver downloadReceiver;
    private IntentFilter downloadFilter;
    private DownloadManager downloadManager;
    private long downloadId;

    public ParallaxNestedScrollView scrollView;
    private Product product;
    /**
     * Cached rating values survive view recreation through onSaveInstanceState and are redrawn in
     * onCreateView and onResume.
     */
    private float rating = 0.0f;
    private long ratingCount = 0;
    /**
     * Both flags are read in onCreateView, from the saved state when there is one and otherwise
     * from the arguments. Until then they keep their default of false.
     */
    private boolean auctionMode = false;
    private boolean sideProduct = false;

    /**
     * Holds the list most recently passed to addAuctionDays; it is cleared and refilled on each
     * call rather than merged.
     */
    private List<ProductAuction> auctions = new LinkedList<>();
    private ProductAuction currentAuction;

    private ProductDetailView auctionListener;

    /**
     * Retained so the instance and its product survive configuration changes; the side_product
     * argument is fixed to false here.
     */
    public static AuctionProductDetailDialogFragment newAuctionInstance(boolean isInAuctionMode) {
        AuctionProductDetailDialogFragment fragment = new AuctionProductDetailDialogFragment();
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putBoolean("isauctionmode", isInAuctionMode);
        args.putBoolean("side_product", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newAuctionInstance, but the caller chooses the side_product flag.
     */
    public static AuctionProductDetailDialogFragment newInstanceWithSideProduct(boolean isInAuctionMode, boolean sideProduct) {
        AuctionProductDetailDialogFragment fragment = new AuctionProductDetailDialogFragment();
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putBoolean("isauctionmode", isInAuctionMode);
        args.putBoolean("side_product", sideProduct);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the fragment is not visible, the product is only stored and onCreateView binds it
     * later. When it is visible in non-auction mode, a normal product loads its auctions, whose
     * callback notifies the listener, while a side product refreshes the listener directly.
     * Auction mode does neither.
     */
    public void setProduct(Product product) {
        this.product = product;
        if (isVisible()) {
            bindProductDetails();
            loadRatings(this.product);
            loadRecommendations();
            if (!auctionMode) {
                if (!sideProduct) {
                    loadAuctions();
                    return;
                }
                refreshProductListener();
            }
        }
    }

    private void refreshProductListener() {
        if (auctionListener != null) {
            auctionListener.refreshProduct();
        }
    }

    /**
     * Values are always cached; the views are only updated while visible, otherwise onCreateView
     * or onResume draws them.
     */
    public void setRatings(float totalRating, long numberOfRatings) {
        rating = totalRating;
        ratingCount = numberOfRatings;
        if (isVisible()) {
            updateRatingDisplay(totalRating, numberOfRatings);
        }
    }

    /**
     * Groups adjacent auctions by day of month (Date.getDate) into one PrebidDayView each, so the
     * input is expected in time order. For example, days 3,3,4 flush [a0,a1] when day 4 appears,
     * and then flush [a2] as the last item, giving two views. Days 3,4,3 give three views, because
     * only adjacent entries are merged.
     */
    private void addAuctionDays(List<ProductAuction> productAuctions) {
        if (productAuctions.isEmpty()) {
            auctionContainer.setVisibility(View.GONE);
            return;
        }
        List<ProductAuction> dayAuctions = new LinkedList<>();
        auctions.clear();
        auctions.addAll(productAuctions);
        // Old day views are removed first so a repeated call does not stack duplicate rows.
        dayListContainer.removeAllViews();
        int firstDay = productAuctions.get(0).getDate().getDate();
        for (int i = 0; i < productAuctions.size(); i++) {
            ProductAuction auction = productAuctions.get(i);
            int currentDay = auction.getDate().getDate();
            // Check if the day has changed
            if (currentDay != firstDay) {
                // Add the collected auctions of the previous day to the container before starting a new one
                addAuctionDayView(dayAuctions);
                dayAuctions.clear();
                firstDay = currentDay;
            }
            if (i == productAuctions.size() - 1) {
                // If it's the last item in the list, add it and then finalize the last list of auctions
                dayAuctions.add(auction);
                addAuctionDayView(dayAuctions);
                dayAuctions.clear();
            } else {
                // Add the current auction to the dayAuctions list
                dayAuctions.add(auction);
            }
        }
        showAuctionContainer();
    }

    private void showAuctionContainer() {
        auctionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * An empty group produces no view; each view gets the current product, the bus and full-width
     * layout params before it is refreshed and added.
     */
    private void addAuctionDayView(List<ProductAuction> dayAuctions) {
        if (!dayAuctions.isEmpty()) {
            PrebidDayView prebidDayView = new PrebidDayView(getContext());
            prebidDayView.setProduct(product);
            prebidDayView.setProductAuctions(dayAuctions);
            prebidDayView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            prebidDayView.setBus(bus);
            prebidDayView.refresh();
            dayListContainer.addView(prebidDayView);
        }
    }

    private void updateProductAuctions(List<ProductAuction> productAuctions){
        if (auctionListener != null) {
            auctionListener.updateProductAuctions(productAuctions);
        }
    }

    /**
     * The back button only exists in auction mode, where it pops the top back-stack entry of this
     * fragment's manager; elsewhere it is hidden.
     */
    private void setupBackButton() {
        if (auctionMode) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Two chained requests: shows on the auction's date, then show formats. The teaser is hidden
     * on an empty show list or a format failure. When no show matches the exact date, the teaser
     * is left as it is, which is hidden after onCreateView.
     */
    private void loadAuctionShows(ProductAuction auction) {
        api.fetchShowsByDate(new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onSuccess(ShowsResponse showsResponse) {
                if (!isAdded()) return;
                if (showsResponse.getShows().isEmpty()) {
                    showFormatTeaser.setVisibility(View.GONE);
                    return;
                }
                Show relevantShow = findShowByDate(auction.getDate(), showsResponse.getShows());
                if (relevantShow == null) return;
                api.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
                    @Override
                    public void onFailure(int statusCode, Headers headers, String responseString, Throwable error) {
                        if (!isAdded()) return;
                        showFormatTeaser.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ShowFormatsResponse formatsResponse) {
                        if (!isAdded()) return;
                        showFormatTeaser.setVisibility(View.VISIBLE);
                        showFormatTeaser.bindShow(relevantShow, formatsResponse.getShowFormats(), "page_product_detail_showformat", false);
                    }
                });
            }
        }, auction.getDate(), null, false);
    }

    /**
     * Matches on full Date equality, so the time must also agree to the millisecond. The first
     * match wins, and null means there was no match.
     */
    private Show findShowByDate(Date date, List<Show> shows) {
        for (Show show : shows) {
            if (show.getShowDateAsDate().equals(date)) {
                return show;
            }
        }
        return null;
    }

    /**
     * Called at the end of onCreateView and on auction-load failure, so both sections appear only
     * once auction data has arrived.
     */
    private void hideProductSections() {
        auctionContainer.setVisibility(View.GONE);
        showFormatTeaser.setVisibility(View.GONE);
    }

    /**
     * Three guards stop binding when there is no product, when the views were released in
     * onDestroyView, or when the fragment is detached.
     */
    private void bindProductDetails() {
        if (this.product == null) return;
        if (nameView == null) return;
        if (!isAdded()) return;

        // Product Name
        String productName = this.product.getProductName();
        // A null name becomes an empty string instead of being formatted.
        productName = productName == null ? "" : PriceFormatter.formatText(productName);
        nameView.setText(productName);

        // Product Description
        String description = (this.product.getProductDescriptionLarge() != null && !this.product.getProductDescriptionLarge().isEmpty()) ?
                this.product.getProductDescriptionLarge() : PriceFormatter.formatText(this.product.getProductDescriptionOnair());
        // Appends the order number under the description, for example id 12345 gives
        // "…<br/><br/>Best.-Nr.: 12345", before the HTML is parsed.
        description += "<br/><br/>" + "Best.-Nr.: " + this.product.getProductId();
        setHtmlText(descriptionView, description);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        // Hide placeholder
        placeholderView.setVisibility(View.GONE);
        headingView.setText(getResources().getString(StringIds.product_details_heading));

        // Details Table
        PriceFormatter.clearTable(detailsTable);
        for (String detailName : PriceFormatter.splitLines(this.product.getProductDescriptionOnair())) {
            PriceFormatter.addDetailRow(detailName, getActivity(), detailsTable);
        }

        // Product Items
        if (auctionMode) {
            ProductItems.instance.addProductItemsTo(this, this.product, false, api);
        }
    }

    /**
     * Each button toggles the collapse of its paired view, so pressing a button twice restores the
     * view's state.
     */
    private void setupActionButtons(){
        firstActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollapseAnimator.instance.toggle(firstActionButton, dayListContainer);
            }
        });

        secondActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollapseAnimator.instance.toggle(secondActionButton, secondActionContainer);
            }
        });

        thirdActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollapseAnimator.instance.toggle(thirdActionButton, thirdActionLabel);
            }
        });

        fourthActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollapseAnimator.instance.toggle(fourthActionButton, ratingInfoDivider);
            }
        });
    }

    /**
     * A non-zero status code, an empty auction list or a detached fragment all clear
     * currentAuction. The listener is still refreshed when attached, so it is not left waiting. On
     * success, the first auction chooses the show teaser, all auctions are grouped into day views,
     * and the listener receives the full list.
     */
    private void loadAuctions(){
        long productId = this.product.getProductId();
        api.fetchProductShows(productId, new ApiCallback<AuctionsResponse>(AuctionsResponse.class) {
            @Override
            public void onSuccess(final AuctionsResponse auctionsResponse) {
                int code = auctionsResponse.getStatusCode();
                if (code != 0 || auctionsResponse.getAuctions().isEmpty() || !isAdded()) {
                    currentAuction = null;
                    if (isAdded()) {
                        refreshProductListener();
                    }
                    return;
                }
                loadAuctionShows(auctionsResponse.getAuctions().get(0));
                addAuctionDays(auctionsResponse.getAuctions());
                updateProductAuctions(auctionsResponse.getAuctions());
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable error) {
                hideProductSections();
            }
        });
    }

    /**
     * Converts the HTML to Spanned text and then swaps each link span for a clickable span, so
     * link taps are tracked before the link is opened.
     */
    protected void setHtmlText(TextView textView, String html) {
        // Use fromHtml to replace stuff like &nbsp; and convert html to Spanned text
        CharSequence charSequence = Html.fromHtml(html);
        // Replace every URLSpan with a clickable span that tracks and opens the link
        SpannableStringBuilder stripper = new SpannableStringBuilder(charSequence);
        // The span array is taken once, before any replacement, so the new ClickableSpans are
        // never revisited in the loop.
        URLSpan[] spans =  stripper.getSpans(0, charSequence.length(), URLSpan.class);

        for (URLSpan span: spans) {
            replaceUrlSpan(stripper, span);
        }
        // Now, set the html text
        textView.setText(stripper);
    }

    /**
     * Start, end and flags are read before the old span is removed, so the ClickableSpan covers
     * exactly the same text range.
     */
    protected void replaceUrlSpan(SpannableStringBuilder stripper, final URLSpan span) {
        int start = stripper.getSpanStart(span);
        int end = stripper.getSpanEnd(span);
        int flags = stripper.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap records an analytics page chosen from the URL and then opens the URL with
                // an ACTION_VIEW intent.
                Uri uri = Uri.parse(span.getURL());
                String uriString = uri.toString();
                trackPdfDownload(uriString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            }
        };
        stripper.setSpan(clickableSpan, start, end, flags);
        stripper.removeSpan(span);
    }

    /**
     * The ratings section is hidden until results arrive, and the indicator fragment, if any, is
     * pointed at the new product id. The UI work in onSuccess is posted to the main looper.
     */
    private void loadRatings(Product product){
        if (product == null) return;
        ratingsSection.setVisibility(View.GONE);
        if (ratingIndicatorFragment != null) ratingIndicatorFragment.setProductId(product.getProductId());
        api.fetchRatings(product.getProductId(), new ApiCallback<RatingsResponse>(RatingsResponse.class) {
            @Override
            public void onSuccess(final RatingsResponse ratingsResponse) {
                Log.d("TVD", "Got ratings: " + ratingsResponse.getRatingCount());
                if(isAdded()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showRatings(ratingsResponse);
                            // Outside auction mode, the rating-info divider is toggled once after
                            // loading. A rating of zero or less then hides it and the whole
                            // section regardless.
                            if (!auctionMode) CollapseAnimator.instance.toggle(fourthActionButton, ratingInfoDivider);
                            if (rating <= 0) {
                                ratingInfoDivider.setVisibility(View.GONE);
                                ratingsSection.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                Log.e("TVD", "Could not load ratings", throwable);
            }
        });
    }

    /**
     * When logged in, the fragment is reused by its tag or created for the product id (-1 without
     * a product). The replace transaction is committed only while the fragment is added and its
     * state is not saved, since committing after the state is saved throws IllegalStateException.
     * When logged out, an existing indicator is hidden.
     */
    private void updateRatingIndicator() {
        long productId = product != null ? product.getProductId() : -1;
        if (api.hasLoginResponse()) {
            FragmentManager fm = getChildFragmentManager();
            ratingIndicatorFragment = (CreateProductRatingIndicatorFragment) fm.findFragmentByTag("ratingFragmentTag");
            if (ratingIndicatorFragment == null) ratingIndicatorFragment = CreateProductRatingIndicatorFragment.FACTORY.newInstance(productId);
            if (isAdded() && !isStateSaved()) fm.beginTransaction().replace(ViewIds.rating_fragment_container, ratingIndicatorFragment, "ratingFragmentTag").commit();
        } else {
            if (ratingIndicatorFragment != null) ratingIndicatorFragment.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Auction mode hides the rating-info row even for a positive rating, because showRatings draws
     * the header rating there instead. The count label is only set when the count is positive.
     */
    private void updateRatingDisplay(float rating, long ratingCount) {
        PriceFormatter.tintRatingBar(ratingBar);

        if (rating > 0f) {
            if(auctionMode){
                ratingInfoView.setVisibility(View.GONE);
                ratingInfoDivider.setVisibility(View.GONE);
            } else {
                ratingInfoView.setVisibility(View.VISIBLE);
                ratingInfoDivider.setVisibility(View.VISIBLE);
            }

            ratingBar.setRating(rating);
            if (ratingCount > 0) {
                ratingLabelView.setText(getString(StringIds.rating_label));
                ratingCountView.setText(" (" + ratingCount + ")");
            }
        } else {
            ratingInfoView.setVisibility(View.GONE);
            ratingInfoDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The stored count is the size of the returned ratings list, not the response's own count. In
     * auction mode, the header bar and count text are also filled and the section is shown.
     */
    private void showRatings(RatingsResponse ratingsResponse) {
        Context context = getContext();
        if (context == null) return;
        addCustomerRatings(context, ratingsResponse);

        ratingCount = ratingsResponse.getRatings().size();
        rating = ratingsResponse.getAverageRating();
        updateRatingDisplay(rating, ratingCount);

        if(auctionMode){
            ratingsSection.setVisibility(View.VISIBLE);
            PriceFormatter.styleRatingBar(headerRatingBar);
            headerRatingBar.setRating(rating);
            headerRatingCount.setText(getString(StringIds.ratings_count, ratingCount));
        }
    }

    /**
     * Skipped in auction mode or when the layout has no recommendations section, and it needs a
     * non-null product for its id. A template whose first box has no items leaves the pager
     * untouched.
     */
    private void loadRecommendations() {
        if (recommendationsSection == null) return;
        if (auctionMode) return;
        TemplateLoader.load(api, new TemplateCallback() {
            @Override
            public void onSuccess(TemplateResponse templateResponse) {
                if (!isAdded()) return;
                String templateName = templateResponse.getGlobal().getService();
                Box box1 = templateResponse.getBox1();
                if (box1.getItems().isEmpty()) return;
                recommendationsAdapter = new RecommendationsAdapter(getChildFragmentManager(), api, recommendationsPager, 2, templateName, box1);
                recommendationsAdapter.load();
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("TVD", "Could not load recommendations", t);
            }
        }, product.getProductId());
    }

    /**
     * Adds the recommendations pager to the scroll view's clickable views, so the pager can still
     * receive touches inside the parallax scroll view.
     */
    public void setScrollView(ParallaxNestedScrollView scrollView) {
        this.scrollView = scrollView;
        if (this.scrollView != null) {
            this.scrollView.getClickableViews().add(recommendationsPager);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog title bar before the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Returns an empty Rect when there is no activity, in which case the minimum sizes below
     * become 0.
     */
    private Rect getVisibleDisplayFrame() {
        Rect visibleDisplayFrame = new Rect();

        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
        }

        return visibleDisplayFrame;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isTablet = getResources().getBoolean(BoolIds.is_tablet);

        // Saved state takes priority over the arguments, so flags from the restored instance win
        // after recreation.
        if (savedInstanceState != null) {
            this.product = (Product) savedInstanceState.get("product");
            this.rating = savedInstanceState.getFloat("rating");
            this.ratingCount = savedInstanceState.getLong("numberOfRatings");
            this.auctionMode = savedInstanceState.getBoolean("isauctionmode");
            this.sideProduct = savedInstanceState.getBoolean("side_product");
        } else {
            Bundle args = getArguments();
            if (args != null && args.containsKey("isauctionmode")) {
                this.auctionMode = args.getBoolean("isauctionmode");
                this.sideProduct = args.getBoolean("side_product");
            }
        }

        Rect visibleDisplayFrame = getVisibleDisplayFrame();

        View view = inflater.inflate(LayoutIds.auction_product_detail_dialog, null);

        // Set mininum width and height to 30% of dialog
        View containerView = view.findViewById(ViewIds.dialog_content);
        // For example, a visible frame of 1920x1080 gives a minimum width of 576 and a minimum
        // height of 324.
        containerView.setMinimumWidth((int) (visibleDisplayFrame.width() * 0.3f));
        containerView.setMinimumHeight((int) (visibleDisplayFrame.height() * 0.3f));

        LinearLayout headerLayout = view.findViewById(ViewIds.dialog_header);
        // The header is hidden on phones, and when embedded without a dialog outside auction mode;
        // auction mode forces it visible again further down.
        if (!isTablet || (getDialog() == null && !auctionMode)) {
            headerLayout.setVisibility(View.GONE); // Only shown for tablets and dialogs
        }

        ratingsList = view.findViewById(ViewIds.customer_ratings_list);
        detailsTable = view.findViewById(ViewIds.details_table);
        nameView = view.findViewById(ViewIds.product_name);
        descriptionView = view.findViewById(ViewIds.product_description);
        headingView = view.findViewById(ViewIds.details_heading);
        subtitleView = view.findViewById(ViewIds.product_subtitle);
        firstActionButton = view.findViewById(ViewIds.first_action_button);
        secondActionButton = view.findViewById(ViewIds.second_action_button);
        thirdActionButton = view.findViewById(ViewIds.third_action_button);
        fourthActionButton = view.findViewById(ViewIds.fourth_action_button);
        secondActionContainer = view.findViewById(ViewIds.second_action_container);
        thirdActionLabel = view.findViewById(ViewIds.third_action_label);
        ratingsSection = view.findViewById(ViewIds.ratings_section);
        headerRatingBar = view.findViewById(ViewIds.header_rating_bar);
        headerRatingCount = view.findViewById(ViewIds.header_rating_count);
        backButton = view.findViewById(ViewIds.back_button);
        showFormatTeaser = view.findViewById(ViewIds.show_format_teaser);
        allRatingsLink = view.findViewById(ViewIds.all_ratings_link);
        allRatingsLink.setPaintFlags(allRatingsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        allRatingsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full ratings list through a bus event, using the name shown on screen
                // and the current product id.
                CustomerRatingListFragment ratingListFragment = CustomerRatingListFragment.Companion.create(nameView.getText().toString(), product.getProductId());
                bus.post(new ShowFragmentEvent(ratingListFragment, true, true));
            }
        });
        ratingBar = view.findViewById(ViewIds.rating_bar);
        ratingLabelView = view.findViewById(ViewIds.rating_label);
        ratingCountView = view.findViewById(ViewIds.rating_count);
        ratingInfoView = view.findViewById(ViewIds.rating_info);
        ratingInfoDivider = view.findViewById(ViewIds.rating_info_divider);
        placeholderView = view.findViewById(ViewIds.placeholder);

        ImageView imgClose = view.findViewById(ViewIds.close_button);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if (auctionMode) {
            headerLayout.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
        }

        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of -1 is used when the broadcast has no id. On a matching id, the
                // download's local file name is read from the query cursor and the file at that
                // path is opened.
                long receivedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == receivedDownloadId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(receivedDownloadId);
                    Cursor c = downloadManager.query(query);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    c.getType(columnIndex);
                    String uriString = c.getString(columnIndex);
                    c.close();
                    File filePath = new File(Uri.parse(uriString).getPath());

                    PriceFormatter.openFile(filePath, getActivity());
                }
            }
        };

        // A missing product yields -1, which suppresses the recommendation load below.
        long productId = product != null ? product.getProductId() : -1;
        updateRatingIndicator();

        // Recommendations
        recommendationsSection = view.findViewById(ViewIds.recommendations_section);
        recommendationsContainer = view.findViewById(ViewIds.recommendations_container);
        recommendationsPager = view.findViewById(ViewIds.recommendations_pager);
        // Recommendations are hidden in auction mode and on tablets; otherwise they load only when
        // a product is already known.
        if (auctionMode || isTablet) {
            if (recommendationsSection != null) recommendationsSection.setVisibility(View.GONE);
        } else if (productId != -1) {
            loadRecommendations();
        }

        auctionContainer = view.findViewById(ViewIds.auction_container);
        dayListContainer = view.findViewById(ViewIds.day_list_container);

        // Set up back button visibility
        setupBackButton();

        // Ratings and the product bind first; the auction container and teaser are then hidden
        // until later auction callbacks show them.
        loadRatings(product);
        updateRatingDisplay(rating, ratingCount);
        bindProductDetails();
        hideProductSections();
        setupActionButtons();

        return view;
    }

    @Override
    public void onDestroyView() {
        // These are the views that bindProductDetails checks or writes, and nulling nameView makes
        // later binds return early. For a retained dialog, the dismiss message is cleared so
        // tearing down the view does not send it.
        detailsTable = null;
        nameView = null;
        descriptionView = null;
        headingView = null;
        placeholderView = null;
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, so the receiver and bus subscriptions are only
        // active between resume and pause.
        getActivity().unregisterReceiver(downloadReceiver);
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(downloadReceiver, downloadFilter);
        bus.register(this);
        updateRatingDisplay(rating, ratingCount);
        // Day rows are cleared on each resume and come back only through a later addAuctionDays
        // call.
        dayListContainer.removeAllViews();
        updateRatingIndicator();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here are the ones onCreateView reads back; the product must be
        // Serializable for putSerializable.
        outState.putSerializable("product", product);
        outState.putFloat("rating", rating);
        outState.putLong("numberOfRatings", ratingCount);
        outState.putBoolean("isauctionmode", auctionMode);
        outState.putBoolean("side_product", sideProduct);
        super.onSaveInstanceState(outState);
    }

    @Override
    public CharSequence getTitle() {
        // Reads the name from the view, so it depends on nameView still being set.
        return PriceFormatter.formatText(nameView.getText().toString());
    }

    /**
     * The listener receives refreshProduct after product or auction changes and
     * updateProductAuctions with each loaded auction list.
     */
    public void setAuctionListener(ProductDetailView auctionListener) {
        this.auctionListener = auctionListener;
    }

    /**
     * Shows at most two ratings and sizes the list at 160dp per shown rating. For example, five
     * ratings show two at a height of 320dp, with the all-ratings link visible. One rating gives
     * 160dp with the link hidden, and none gives a height of 0.
     */
    private void addCustomerRatings(Context context, RatingsResponse ratingsResponse) {
        int maxRatingsToShow = Math.min(2, ratingsResponse.getRatings().size());
        ViewGroup.LayoutParams params = ratingsList.getLayoutParams();
        params.height = maxRatingsToShow * DimensionUtils.DpUtils.dpToPx(context, 160);
        ratingsList.setLayoutParams(params);

        int totalRatings = ratingsResponse.getRatings().size();
        allRatingsLink.setText(getString(StringIds.all_ratings, totalRatings));

        if (totalRatings > 2) allRatingsLink.setVisibility(View.VISIBLE);
        else allRatingsLink.setVisibility(View.GONE);

        ratingsList.removeAllViews();

        for (int i=0; i < maxRatingsToShow; i++){ // a maximum of 2 customer ratings should be displayed
            View ratingView = LayoutInflater.from(getContext()).inflate(LayoutIds.customer_rating_item, ratingsList, false);
            CustomerRating customerRating = ratingsResponse.getRatings().get(i);

            RatingBar ratingBar = ratingView.findViewById(ViewIds.customer_rating_bar);
            ratingBar.setRating(customerRating.getRating());
            ratingBar.setStepSize(0.5f);

            TextView ratingUsername = ratingView.findViewById(ViewIds.customer_rating_username);
            ratingUsername.setText(customerRating.getUsername());

            TextView ratingDate = ratingView.findViewById(ViewIds.customer_rating_date);
            ratingDate.setText(PriceFormatter.formatDate(customerRating.getDate()));

            TextView ratingComment = ratingView.findViewById(ViewIds.customer_rating_comment);
            ratingComment.setText(customerRating.getComment());
            ratingComment.setEllipsize(TextUtils.TruncateAt.END);

            // space the customer ratings apart
            LinearLayout.LayoutParams commentParams = ( LinearLayout.LayoutParams) ratingView.getLayoutParams();
            // Each rating view gets a 10dp top margin to separate it from the previous one.
            commentParams.topMargin = DimensionUtils.DpUtils.dpToPx(getContext(), 10);

            ratingsList.addView(ratingView);

            PriceFormatter.tintRatingBar(ratingBar);
        }
    }

    /**
     * Uses a case-insensitive substring check, with "lebensmittel" tested first, so a URL
     * containing both words is tracked as food. Anything else without "upload" falls into misc.
     */
    private void trackPdfDownload(String uriString){
        String pageName = "";
        if (uriString.toLowerCase().contains("lebensmittel")){
            pageName = "page_product_detail_pdf_food";
        } else if (uriString.toLowerCase().contains("upload")){
            pageName = "page_product_detail_pdf_schmuck";
        } else {
            pageName = "page_product_detail_pdf_misc";
        }

        Analytics.instance.trackPage(pageName);
    }

    /**
     * Receives bus events only while registered between onResume and onPause; login shows or
     * refreshes the rating indicator.
     */
    @Subscribe
    public void loginEvent(LoginSuccessEvent loginEvent){
        updateRatingIndicator();
    }

    /**
     * After logout, updateRatingIndicator takes its not-logged-in branch and hides an existing
     * indicator.
     */
    @Subscribe
    public void logoutEvent(LogoutSuccessEvent logoutEvent){
        updateRatingIndicator();
    }
}
