/*
 * Shows three selector buttons (image, livestream, details) with an underline under the chosen
 * one, plus a minutes:seconds countdown label. selectInfoType moves the underline, stores the type
 * and notifies the SelectionListener. updateFromAuction drives the countdown: an IN_PROGRESS
 * auction with time left starts a CountdownTask on a java.util.Timer, whose ticks come back
 * through showCountdown on the UI thread, and any status other than START or IN_PROGRESS stops it.
 * The countingDown flag blocks a second countdown until stopCountdown or clearCountdownFlags
 * resets it.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.auction.model.Auction;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.CollectionsKt;

public final class AuctionInfoSelectionView extends ConstraintLayout {
    /**
     * Last task started, kept so stopCountdown can cancel it; the Timer running it is not kept.
     */
    private TimerTask countdownTask;
    /**
     * While true, updateFromAuction neither rewrites the label nor starts another task.
     */
    private volatile boolean countingDown;
    private volatile boolean stopped;
    private SelectionListener selectionListener;
    /**
     * Starts as IMAGE; the constructor applies it with force so the image underline shows from the
     * start.
     */
    private AuctionInfoType selectedInfoType = AuctionInfoType.IMAGE;
    private TextView timeLeftTextView;
    private Button imageButton;
    private Button livestreamButton;
    private Button detailsButton;
    private View underlineImageView;
    private View underlineLivestreamView;
    private View underlineDetailsView;

    public interface SelectionListener {
        void onInfoTypeSelected(AuctionInfoType type);
    }

    public enum AuctionInfoType {
        IMAGE,
        LIVESTREAM,
        DETAILS
    }

    public AuctionInfoSelectionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AuctionInfoSelectionView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Must come first, because each findViewById below searches the inflated layout.
        View.inflate(context, LayoutIds.view_auction_info_selection, this);
        timeLeftTextView = findViewById(ViewIds.time_left_textview);
        imageButton = findViewById(ViewIds.product_info_image_button);
        livestreamButton = findViewById(ViewIds.product_info_livestream_button);
        detailsButton = findViewById(ViewIds.product_info_details_button);
        underlineImageView = findViewById(ViewIds.image_underscore_view);
        underlineLivestreamView = findViewById(ViewIds.livestream_underscore_view);
        underlineDetailsView = findViewById(ViewIds.details_underscore_view);
        // Hidden until setCountdown runs; setCountdownValue alone, as used for a START auction,
        // changes the text but not the visibility.
        getTimeLeftTextView().setVisibility(GONE);
        bindClickListeners();
        // No listener can be set yet at this point, so this only sets up the underlines.
        applySelectedInfoType();
    }

    private final void bindClickListeners() {
        getImageButton().setOnClickListener(
                view -> onImageButtonClick(AuctionInfoSelectionView.this, view));

        getLivestreamButton().setOnClickListener(
                view -> onLivestreamButtonClick(AuctionInfoSelectionView.this, view));

        getDetailsButton().setOnClickListener(
                view -> onDetailsButtonClick(AuctionInfoSelectionView.this, view));
    }

    private final void hideUnderlines() {
        for (View view : CollectionsKt.listOf(getUnderlineImageView(), getUnderlineLivestreamView(),
                getUnderlineDetailsView())) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private final void showUnderline(AuctionInfoType type) {
        // Shows one underline only; callers hide the others first, as selectInfoType does.
        switch (type) {
            case IMAGE:
                getUnderlineImageView().setVisibility(VISIBLE);
                break;
            case LIVESTREAM:
                getUnderlineLivestreamView().setVisibility(VISIBLE);
                break;
            case DETAILS:
                getUnderlineDetailsView().setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Formats whole seconds as minutes:seconds, padding each part to two digits. For example 125
     * gives "02:05", 0 gives "00:00", and minutes are not capped, so 6000 gives "100:00".
     */
    private final void setCountdownValue(int timeLeftInSeconds) {
        String minutesString = String.valueOf(timeLeftInSeconds / 60);
        String secondsString = String.valueOf(timeLeftInSeconds % 60);

        if (minutesString.length() == 1) {
            minutesString = "0" + minutesString;
        }
        if (secondsString.length() == 1) {
            secondsString = "0" + secondsString;
        }

        getTimeLeftTextView().setText(minutesString + ":" + secondsString);
    }

    private final void startCountdown(final FragmentActivity activity, final Fragment fragment,
            int timeLeftInSeconds) {
        // Uptime since boot is used for elapsed time, so wall-clock changes do not affect the
        // countdown.
        long startUptime = SystemClock.uptimeMillis();
        // Computed in int before widening to long, so it is exact only up to 2,147,483 seconds; 90
        // seconds gives 90000.
        final long durationMillis = timeLeftInSeconds * 1000;

        TimerTask task = new CountdownTask(activity, fragment, durationMillis, startUptime,
                this);

        countdownTask = task;

        // Each countdown gets a new Timer, which runs the task at once and then every 10 ms on its
        // own thread.
        new Timer().schedule(task, 0L, 10L);
    }

    private final void handleAuctionStatus(Auction.Status status) {
        // START and IN_PROGRESS keep any countdown; every other status, null included, stops it
        // and hides the label.
        if (status == Auction.Status.START || status == Auction.Status.IN_PROGRESS) {
            return;
        }
        stopCountdown();
    }

    private final void setCountdown(int timeLeftInSeconds) {
        getTimeLeftTextView().setVisibility(VISIBLE);
        setCountdownValue(timeLeftInSeconds);
    }

    // lets the countdown task show the remaining time from outside this class
    public static final void showCountdown(AuctionInfoSelectionView view, int timeLeftInSeconds) {
        view.setCountdown(timeLeftInSeconds);
    }

    private final void applySelectedInfoType() {
        selectInfoType(this.selectedInfoType, true);
    }

    /**
     * Like the two handlers below, passes force false, so tapping the button already selected
     * returns early without notifying the listener.
     */
    private static final void onImageButtonClick(AuctionInfoSelectionView auctionInfoSelectionView,
            View view) {
        auctionInfoSelectionView.selectInfoType(AuctionInfoType.IMAGE, false);
    }

    private static final void onLivestreamButtonClick(
            AuctionInfoSelectionView auctionInfoSelectionView, View view) {
        auctionInfoSelectionView.selectInfoType(AuctionInfoType.LIVESTREAM, false);
    }

    private static final void onDetailsButtonClick(AuctionInfoSelectionView auctionInfoSelectionView,
            View view) {
        auctionInfoSelectionView.selectInfoType(AuctionInfoType.DETAILS, false);
    }

    public final Button getDetailsButton() {
        return this.detailsButton;
    }

    public final Button getImageButton() {
        return this.imageButton;
    }

    public final Button getLivestreamButton() {
        return this.livestreamButton;
    }

    public final SelectionListener getSelectionListener() {
        return this.selectionListener;
    }

    public final TextView getTimeLeftTextView() {
        return this.timeLeftTextView;
    }

    public final View getUnderlineDetailsView() {
        return this.underlineDetailsView;
    }

    public final View getUnderlineImageView() {
        return this.underlineImageView;
    }

    public final View getUnderlineLivestreamView() {
        return this.underlineLivestreamView;
    }

    public final void setDetailsButton(Button button) {
        this.detailsButton = button;
    }

    public final void setImageButton(Button button) {
        this.imageButton = button;
    }

    public final void setLivestreamButton(Button button) {
        this.livestreamButton = button;
    }

    public final void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public final void setTimeLeftTextView(TextView textView) {
        this.timeLeftTextView = textView;
    }

    public final void setUnderlineDetailsView(View view) {
        this.underlineDetailsView = view;
    }

    public final void setUnderlineImageView(View view) {
        this.underlineImageView = view;
    }

    public final void setUnderlineLivestreamView(View view) {
        this.underlineLivestreamView = view;
    }

    public final void selectInfoType(AuctionInfoType type, boolean force) {
        // Without force, choosing the current type does nothing; with force, as in the
        // constructor, the update always runs.
        if (!force && type == this.selectedInfoType) {
            return;
        }
        hideUnderlines();
        showUnderline(type);
        this.selectedInfoType = type;
        SelectionListener selectionListener = this.selectionListener;
        if (selectionListener != null) {
            selectionListener.onInfoTypeSelected(type);
        }
    }

    /**
     * Cancelling the task stops further Timer runs, and clearing countingDown lets the next
     * updateFromAuction start a new countdown.
     */
    public final void stopCountdown() {
        this.stopped = true;
        TimerTask timerTask = this.countdownTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        this.countingDown = false;
        getTimeLeftTextView().setVisibility(GONE);
    }

    /**
     * Resets both flags without cancelling a running task or changing the label's visibility.
     */
    public final void clearCountdownFlags() {
        this.countingDown = false;
        this.stopped = false;
    }

    public final void updateFromAuction(final FragmentActivity activity, final Fragment fragment,
            Auction auction) {
        // Example: IN_PROGRESS with 90 seconds and no countdown running writes "01:30", sets
        // countingDown and starts the timer; START with 90 seconds only writes the text; any other
        // status ends in stopCountdown.
        int timeLeftInSeconds = auction.getTimeLeftInSeconds();
        Auction.Status status = auction.getStatus();

        // With zero or negative time left nothing starts, and for START or IN_PROGRESS a countdown
        // already running continues.
        if (timeLeftInSeconds > 0) {
            if (status == Auction.Status.START || status == Auction.Status.IN_PROGRESS) {
                if (!this.countingDown) {
                    setCountdownValue(timeLeftInSeconds);
                    // Only IN_PROGRESS starts the timer, so a START auction shows a fixed value.
                    if (status == Auction.Status.IN_PROGRESS) {
                        this.countingDown = true;
                        this.stopped = false;
                        startCountdown(activity, fragment, timeLeftInSeconds);
                    }
                }
            }
        }

        handleAuctionStatus(status);
    }
}
