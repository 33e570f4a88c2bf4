/*
 * Teaser block that inflates its layout into itself and, when its button is tapped, posts a
 * NavigationSectionSelectedEvent for the show reminder landing page on the bus. The bus is not
 * injected here; it comes only through setBus, and taps while it is null post nothing.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;

public final class ShowReminderTeaserView extends ConstraintLayout {

    /**
     * Null until setBus is called.
     */
    private Bus bus;

    public ShowReminderTeaserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root adds the layout as its children, so findViewById below
        // finds the button.
        ViewGroup.inflate(context, LayoutIds.view_show_reminder_teaser, this);

        AppCompatButton teaserButton = findViewById(ViewIds.teaser_button);
        teaserButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                openReminderLanding();
            }
        });
    }

    public ShowReminderTeaserView(Context context, AttributeSet attrs) {
        // Passes style attribute 0, so no default style attribute applies.
        this(context, attrs, 0);
    }

    public Bus getBus() {
        return this.bus;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private final void openReminderLanding() {
        NavigationSectionSelectedEvent navEvent = new NavigationSectionSelectedEvent(NavigationSection.SHOW_REMINDER_LANDING_PAGE);
        if (bus != null) {
            bus.post(navEvent);
        }
    }
}
