/*
 * Fragment that shows a product's main image and auction overlays, driven by event-bus updates.
 * Product updates set the day-offer badges and the image URL list, then load the selected image
 * with Glide; auction updates switch the ViewSwitcher child by status, set the highlight text and
 * start or stop a CountdownTask on a Timer. The countdownRunning flag keeps a second countdown
 * from starting while one runs, and pausing cancels the current task. The bus is registered in
 * onActivityCreated and unregistered in onDestroyView, while ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroyView.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import common.ChannelUtils;
import res.DrawableIds;
import res.ViewIds;
import res.LayoutIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.model.DayOffer;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.utils.Flags;

import events.AuctionUpdateEvent;
import events.ImageClickEvent;
import events.ProductUpdateEvent;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class ProductAuctionImageFragment extends TVFragment {

    @Inject
    OneTwoThreeApi api;
    @Inject Bus bus;

    /**
     * Rebuilt on each product update with a non-null product; set to an empty array when that
     * product has no images.
     */
    private String[] imageUrls;

    /**
     * Index into imageUrls of the image that is loaded and reported on tap; reset to 0 on every
     * product update.
     */
    private int selectedImageIndex = 0;

    /**
     * When non-null, shown instead of the auction's own highlight text; applyStatusVisuals clears
     * it for every status other than TRAILING and END.
     */
    private String highlightOverride = null;

    /**
     * The last countdown scheduled, kept so that pausing or deactivation can cancel it.
     */
    private TimerTask countdownTask;
    /**
     * Set when a countdown is scheduled and cleared by deactivation and by onResume;
     * applyAuctionState checks it before starting another.
     */
    private volatile boolean countdownRunning;
    private volatile boolean wasPaused;

    @BindView(ViewIds.offer24Logo) ImageView offer24Logo;
    @BindView(ViewIds.shipFreeBanner) View shipFreeBanner;
    @BindView(ViewIds.productImageBig) ImageView productImageBig;
    @BindView(ViewIds.highlightText) TextView highlightText;
    @BindView(ViewIds.marqueeText) TextView marqueeText;
    @BindView(ViewIds.viewSwitcher) ViewSwitcher viewSwitcher;
    private Unbinder unbinder;

    public static ProductAuctionImageFragment newInstance() {
        return new ProductAuctionImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(LayoutIds.productAuctionImage, container, false);
        unbinder = ButterKnife.bind(this, inflate);

        offer24Logo.setVisibility(View.GONE);
        shipFreeBanner.setVisibility(View.GONE);

        // Begins with no countdown: clears countdownRunning and cancels any task kept from an
        // earlier view of this fragment.
        setCountdownActive(false);

        // TextView marquee scrolling runs only while the view is selected.
        marqueeText.setSelected(true);

        // Moves from the first child to the second (index 1), the child applyStatusVisuals shows
        // for statuses other than TRAILING and END.
        viewSwitcher.showNext();

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause cancelled the old task, so clearing the flag lets the next auction update
        // schedule a fresh countdown.
        countdownRunning = false;
        wasPaused = false;
    }

    /**
     * Stops the countdown for every status except START and IN_PROGRESS; those two leave it as it
     * is.
     */
    private void updateCountdownState(Auction.Status status) {
        if(status != Auction.Status.START && status != Auction.Status.IN_PROGRESS) {
            setCountdownActive(false);
        }
    }


    /**
     * Null auctions are ignored. Only IN_PROGRESS with time left and no countdown running actually
     * schedules a task; START takes the same branch but schedules nothing, so it can re-enter the
     * branch on every update.
     */
    private void applyAuctionState(Auction auction) {
        if(auction == null) {
            return;
        }

        updateHighlight(auction);

        Auction.Status currentStatus = auction.getStatus();

        int secondsLeft = auction.getTimeLeftInSeconds();

        // Example: IN_PROGRESS with 30 seconds left and no countdown running schedules a 30000 ms
        // countdown; later updates while it runs skip this branch.
        if(secondsLeft > 0 && (currentStatus == Auction.Status.START || currentStatus == Auction.Status.IN_PROGRESS) && !countdownRunning) {
            setCountdownActive(true);
            if(currentStatus == Auction.Status.IN_PROGRESS) {
                countdownRunning = true;
                wasPaused = false;
                startCountdown(secondsLeft);
            }
        }

        updateCountdownState(currentStatus);
    }


    /**
     * The override wins over the auction's text. A null or blank auction text leaves the previous
     * text and visibility unchanged, and a null auction clears the text without changing its
     * visibility.
     */
    private void updateHighlight(Auction auction) {
        if(highlightOverride != null) {
            highlightText.setText(highlightOverride);
            highlightText.setVisibility(View.VISIBLE);
        } else if(auction != null){
            String highlight = auction.getHighlightText();
            if(highlight != null && !highlight.trim().isEmpty()) {
                highlightText.setText(auction.getHighlightText());
                highlightText.setVisibility(View.VISIBLE);
            }
        } else {
            highlightText.setText(null);
        }
    }

    /**
     * Both switch helpers move only when the other child is showing, so repeated updates with the
     * same status never cycle the switcher.
     */
    private void showPreviousImage() {
        if(viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.showPrevious();
        }
    }

    private void showNextImage() {
        if(viewSwitcher.getDisplayedChild() == 0) {
            viewSwitcher.showNext();
        }
    }


    private void startCountdown(int secondsLeft) {
        // Uptime does not jump with wall-clock changes, and CountdownTick measures elapsed time
        // against this same clock.
        long startedAt = SystemClock.uptimeMillis();
        // Example: 90 seconds left gives 90000 ms.
        long timeToRun = secondsLeft * 1000;

        countdownTask = new CountdownTask(this, timeToRun, startedAt);

        // A new Timer is created for each countdown; the task first runs at once and then every 10
        // ms, each run posting one tick to the UI thread.
        Timer timer = new Timer();
        timer.schedule(countdownTask, 0, 10);
    }

    /**
     * Only deactivation acts here: it clears countdownRunning and cancels the stored task so that
     * its ticks stop.
     */
    private void setCountdownActive(boolean active) {
        if(!active) {
            countdownRunning = false;
            if(countdownTask != null) {
                countdownTask.cancel();
            }
        }
    }

    /**
     * TRAILING and END show the first child and keep any highlight override; every other status
     * shows the second child, clears the override and hides the highlight, which applyAuctionState
     * may show again right after.
     */
    private void applyStatusVisuals(Auction.Status status) {
        switch(status) {
            case TRAILING:
            case END:

                showPreviousImage();
                break;

            default: {
                showNextImage();
                highlightOverride = null;
                highlightText.setVisibility(View.GONE);
            } break;
        }
    }

    @Subscribe
    public void onProductUpdate(ProductUpdateEvent productUpdateEvent) {
        final Product p = productUpdateEvent.product;

        // Badges and image list both come from the event's product; a null product hides the
        // badges and leaves the image list and the shown image as they were.
        updateOfferBadges(p);

        updateImageUrls(p);
    }

    private void updateOfferBadges(Product product) {
        // Flags.dayOffer is read when the product update arrives, so the badges reflect the day
        // offer as of the latest product event.
        DayOffer dayOffer = Flags.dayOffer;
        if (dayOffer == null || product == null) {
            offer24Logo.setVisibility(View.GONE);
            shipFreeBanner.setVisibility(View.GONE);
        } else {
            // On a matching product id the 24-hour logo always shows, and the free-shipping banner
            // shows only if the offer is also marked shipping free.
            if (product.getProductId() == dayOffer.getProductId()) {
                offer24Logo.setVisibility(View.VISIBLE);
                offer24Logo.setImageResource(DrawableIds.offer24Logo);
                if(dayOffer.isShippingFree()) {
                    shipFreeBanner.setVisibility(View.VISIBLE);
                } else {
                    shipFreeBanner.setVisibility(View.GONE);
                }
            } else {
                offer24Logo.setVisibility(View.GONE);
                shipFreeBanner.setVisibility(View.GONE);
            }
        }
    }

    private void updateImageUrls(Product product) {
        selectedImageIndex = 0;
        if(product != null) {
            // Every entry takes the 546x546 URL of its image; example: three images give a
            // three-element array, and index 0 is loaded.
            if (product.getImages() != null && product.getImages().size() > 0) {
                imageUrls = new String[product.getImages().size()];
                for (int i = 0; i < product.getImages().size(); i++) {
                    imageUrls[i] = product.getImages().get(i).getImgUrl546x546();
                }
            }else {
                imageUrls = new String[0];
            }

            // Also called after an empty list is set, but loadBigImage then returns early, leaving
            // the previous image in the view.
            loadBigImage();
        }
    }

    private void loadBigImage() {
        if(imageUrls == null || imageUrls.length == 0) {
            return;
        }

        String productImageUrl = imageUrls[selectedImageIndex];
        // The placeholder drawable shows while Glide loads the URL into the big image view.
        Glide.with(getContext()).load(productImageUrl).placeholder(DrawableIds.productImagePlaceholder).into(productImageBig);
    }

    @Subscribe
    public void onAuctionUpdate(AuctionUpdateEvent auctionUpdateEvent) {

        // Empty events are dropped unless resetView is set, in which case the switcher returns to
        // the first child and nothing else changes.
        if(!auctionUpdateEvent.resetView && auctionUpdateEvent.isEmpty()) {
            return;
        } else if(auctionUpdateEvent.resetView && auctionUpdateEvent.isEmpty()){
            showPreviousImage();
            return;
        }

        final Auction auction = auctionUpdateEvent.getChannel().getActiveAuction();
        final Auction.Status status = auction.getStatus();

        // Visuals go first because applyStatusVisuals hides the highlight that applyAuctionState
        // may then show again.
        applyStatusVisuals(status);
        applyAuctionState(auction);

        // The channel check runs last, so it can stop a countdown that applyAuctionState has just
        // started.
        if(ChannelUtils.stopsCountdown(auctionUpdateEvent.channel)) {
            setCountdownActive(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the countdown so no ticks are posted while paused; countdownRunning stays true
        // until onResume clears it.
        if(countdownTask != null) {
            wasPaused = true;
            countdownTask.cancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has bound the views, so the bus handlers can use them.
        bus.register(this);
    }

    @Override
    public void onDestroyView() {
        // Any exception from unregistering is ignored; the bus is unregistered before unbind nulls
        // the view fields, so no later event reaches the cleared fields.
        try {
            bus.unregister(this);
        } catch(Exception ignore) {}

        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick
    protected void tappedBigProductImage(View v) {
        // The event carries the index of the image currently loaded.
        bus.post(new ImageClickEvent(selectedImageIndex));
    }
}
