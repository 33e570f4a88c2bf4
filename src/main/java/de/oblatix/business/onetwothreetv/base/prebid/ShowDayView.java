/*
 * Shows one day of shows as a date heading and a row of hour buttons, one per show. Every
 * constructor inflates the layout; onFinishInflate then looks up the heading and the button
 * container and builds buttons from whatever list setShows stored. refresh removes the built
 * buttons and runs that same step again, so shows set after inflation appear only after refresh. A
 * click goes to the listener if one is set; otherwise a PreviewFragment for that show's date is
 * posted on the bus, if one is set.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import res.AttrRes;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.preview.PreviewFragment;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import events.ShowFragmentEvent;

public final class ShowDayView extends ConstraintLayout {
    private ShowDayListener listener;
    private List<? extends Show> shows;
    private LinearLayout showButtonLayout;
    private TextView selectedAuctionDateTextView;
    /**
     * hourButtons and showButtons receive the same buttons. refresh removes views by walking
     * hourButtons and then clears both lists.
     */
    private List<Button> hourButtons = new ArrayList<>();
    private List<Button> showButtons = new ArrayList<>();
    private Bus bus;

    private final void addHourButton(List<? extends Show> shows) {
        // Only the first show's date feeds the heading; an empty list leaves the heading as it
        // was.
        if (!shows.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM", Locale.GERMANY);
            selectedAuctionDateTextView.setText(dateFormat.format(shows.get(0).getShowDateAsDate()));
        }

        // The hour is printed with a literal UHR, so a show at 20:15 gets the label "20 UHR".
        SimpleDateFormat hoursFormat = new SimpleDateFormat("HH 'UHR'", Locale.GERMANY);

        for (Show show : shows) {
            String hourText = hoursFormat.format(show.getShowDateAsDate());
            Button hourButton = new Button(getContext(), null, AttrRes.showHourButtonStyle);
            hourButton.setText(hourText);
            hourButton.setPadding(0, 0, 0, 0);
            hourButton.setBackgroundResource(DrawableIds.bg_show_hour_button);
            hourButton.setTextColor(ContextCompat.getColorStateList(getContext(), ColorIds.show_hour_button_text));
            hourButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            DimensionUtils.DpConverter dp = DimensionUtils.dp;
            // Both minimum-height setters get 38 dp. The layout params then fix each button at 70
            // by 40 dp with an 8 dp right margin.
            hourButton.setMinimumHeight(dp.toPixels(getContext(), 38));
            hourButton.setMinHeight(dp.toPixels(getContext(), 38));
            int width = dp.toPixels(getContext(), 70);
            int height = dp.toPixels(getContext(), 40);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.rightMargin = dp.toPixels(getContext(), 8);
            hourButton.setLayoutParams(lp);
            hourButtons.add(hourButton);
            hourButton.setOnClickListener(view -> onShowClicked(show));
            showButtonLayout.addView(hourButton);
            showButtons.add(hourButton);
        }
    }

    /**
     * A listener takes precedence over the bus; with neither set, the click does nothing.
     */
    private final void onShowClicked(Show show) {
        if (listener != null) {
            listener.onShowSelected(show);
        } else {
            TVFragment fragment = PreviewFragment.newInstance(show.getShowDateAsDate(), true);
            ShowFragmentEvent event = new ShowFragmentEvent(fragment, true, false);
            if (bus != null) {
                bus.post(event);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        selectedAuctionDateTextView = findViewById(ViewIds.text_selected_auction_date);
        showButtonLayout = findViewById(ViewIds.prebid_shows_layout);
        // Shows are optional at inflation; without them only the view lookups happen.
        if (shows != null) {
            addHourButton(shows);
        }
    }

    /**
     * Calling refresh removes the existing hour buttons and builds them again from the current shows.
     */
    public final void refresh() {
        // Buttons are removed from the container before the lists are cleared; otherwise
        // rebuilding would place a second set beside the old one.
        for (Button hourButton : hourButtons) {
            showButtonLayout.removeView(hourButton);
        }
        hourButtons.clear();
        showButtons.clear();
        onFinishInflate();
    }

    public final Bus getBus() {
        return bus;
    }

    public final void setBus(Bus bus) {
        this.bus = bus;
    }

    public final ShowDayListener getListener() {
        return listener;
    }

    public final void setListener(ShowDayListener listener) {
        this.listener = listener;
    }

    public final List<Show> getShows() {
        return (List<Show>) shows;
    }

    public final void setShows(List<? extends Show> shows) {
        this.shows = shows;
    }

    /**
     * Every constructor inflates the day layout into this view; the shorter ones pass a defStyle
     * of 0.
     */
    public ShowDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, LayoutIds.view_show_day, this);
    }

    public ShowDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowDayView(Context context) {
        this(context, null, 0);
    }
}
