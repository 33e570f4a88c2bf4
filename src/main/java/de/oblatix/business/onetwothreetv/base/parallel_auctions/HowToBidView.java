/*
 * Shows an overlay panel that greets the user according to login state and slides in or out from
 * the bottom. The constructor inflates the layout and obtains the API and bus from the hosting
 * TVActivity, and onFinishInflate then wires the child views. show refreshes the greeting and the
 * moderator image before animating in. The close and goto-auction clicks hide the panel, and
 * goto-auction first posts a navigation event to settings when there is no login. The panel
 * consumes every touch it receives.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

import javax.inject.Inject;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

public final class HowToBidView extends ConstraintLayout {

    @Inject
    public OneTwoThreeApi api;
    @Inject
    public Bus bus;

    public ViewGroup parentViewGroup;
    private Drawable moderatorDrawable;

    private ImageView closeImageView;
    private Button gotoAuctionButton;
    private TextView greetingTextView;
    private AppCompatImageView moderatorImageView;

    private String username;

    public HowToBidView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HowToBidView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching with true makes the inflated children direct children of this view, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(LayoutIds.how_to_bid_view, this, true);
        final Activity activity = getActivity();
        // Injection only happens when the unwrapped Activity is a TVActivity; under any other
        // context, api and bus stay null.
        if (activity instanceof TVActivity) {
            ((TVActivity) activity).inject(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate only runs when this view is inflated from XML, so these child fields
        // stay null if the view is created in code.
        this.closeImageView = findViewById(ViewIds.close_imageview); // R.id.close_imageview
        this.moderatorImageView = findViewById(ViewIds.moderator_imageview); // R.id.moderator_imageview
        this.greetingTextView = findViewById(ViewIds.greeting_textview); // R.id.greeting_textview
        this.gotoAuctionButton = findViewById(ViewIds.goto_auction_button); // R.id.goto_auction_button
        this.gotoAuctionButton.setOnClickListener(this::onGotoAuctionClick);
        this.closeImageView.setOnClickListener(this::onCloseClick);
    }

    /**
     * Reads the username from the API's login response and treats NotLoggedInException as logged
     * out. With a username, the greeting is formatted with it and the button shows goto_auction;
     * with null, the logged-out greeting and goto_login are used. If no Activity is found, both
     * texts are set to null.
     */
    private void updateGreeting() {
        try {
            this.username = this.getApi().requireLoginResponse().getUsername();
        } catch (final NotLoggedInException e) {
            this.username = null;
        }
        if (this.username != null) {
            final Activity greetingActivity = this.getActivity();
            this.greetingTextView.setText(
                    greetingActivity == null ? null : greetingActivity.getString(
                            StringIds.greeting_logged_in,
                            this.username
                    )
            );
            final Activity buttonActivity = this.getActivity();
            this.gotoAuctionButton.setText(
                    buttonActivity == null ? null : buttonActivity.getString(
                            StringIds.goto_auction
                    )
            );
        }
        if (this.username == null) {
            final Activity greetingActivity = this.getActivity();
            this.greetingTextView.setText(
                    greetingActivity == null ? null : greetingActivity.getString(
                            StringIds.greeting_logged_out
                    )
            );
            final Activity buttonActivity = this.getActivity();
            this.gotoAuctionButton.setText(
                    buttonActivity == null ? null : buttonActivity.getString(
                            StringIds.goto_login
                    )
            );
        }
    }

    private void animateVisibility(final ViewGroup sceneRoot, final boolean visible) {
        // The slide targets only this view and lasts 750 ms; beginDelayedTransition must be called
        // before the visibility change so the transition captures the start and end states.
        final Slide slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(750L);
        slide.addTarget(this);
        TransitionManager.beginDelayedTransition(this, slide);
        // INVISIBLE rather than GONE keeps the panel's layout space while it is hidden.
        this.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void show() {
        // The text and image are refreshed before the transition begins, so the panel slides in
        // already showing current content; a null moderatorDrawable clears the image.
        this.updateGreeting();
        this.moderatorImageView.setImageDrawable(this.moderatorDrawable);
        this.animateVisibility(this.getParentViewGroup(), true);
    }

    public void hide() {
        this.animateVisibility(this.getParentViewGroup(), false);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity; for
     * example, a theme wrapper around an Activity yields that Activity. It returns null once the
     * chain reaches a context that is not a wrapper.
     */
    private Activity getActivity() {
        Context context = this.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void onCloseClick(final View v) {
        this.hide();
    }

    private void onGotoAuctionClick(final View v) {
        // When logged in, the button only closes the panel; otherwise it first posts a request for
        // the SETTINGS section on the bus, then hides.
        if (this.getApi().hasLoginResponse()) {
            this.hide();
        } else {
            this.getBus().post(new NavigationSectionSelectedEvent(NavigationSection.SETTINGS, false, true));
            this.hide();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // consume all touches so they don't reach the views underneath
        return true;
    }

    // region getter & setter

    public OneTwoThreeApi getApi() {
        return this.api;
    }

    @SuppressWarnings("unused")
    public void setApi(final OneTwoThreeApi api) {
        this.api = api;
    }

    public Bus getBus() {
        return this.bus;
    }

    @SuppressWarnings("unused")
    public void setBus(final Bus bus) {
        this.bus = bus;
    }

    public Drawable getModeratorDrawable() {
        return this.moderatorDrawable;
    }

    public void setModeratorDrawable(final Drawable moderatorDrawable) {
        this.moderatorDrawable = moderatorDrawable;
    }

    public ViewGroup getParentViewGroup() {
        return this.parentViewGroup;
    }

    @SuppressWarnings("unused")
    public void setParentViewGroup(final ViewGroup parentViewGroup) {
        this.parentViewGroup = parentViewGroup;
    }

    /**
     * Holds the value set by the last updateGreeting call, and is null when the user is not logged
     * in.
     */
    public String getUsername() {
        return this.username;
    }

    @SuppressWarnings("unused")
    public void setUsername(final String username) {
        this.username = username;
    }

    // endregion
}
