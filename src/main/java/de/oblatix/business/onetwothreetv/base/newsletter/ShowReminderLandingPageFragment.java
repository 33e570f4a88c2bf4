/*
 * Shows a landing page that leads the user to the newsletter settings. onCreateView inflates the
 * layout and binds the button's click handler through ButterKnife. onResume registers the fragment
 * on the shared Otto bus, sets the title and logs a page view; onDestroyView releases the view
 * bindings and unregisters from the bus. A click logs a CTA event and posts a navigation event for
 * the settings newsletter sub-section.
 */
package de.oblatix.business.onetwothreetv.base.newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import res.LayoutIds;
import res.StringIds;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import analytics.Analytics;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;

import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShowReminderLandingPageFragment
extends TVFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Filled by the inject adapter; getBus throws if it is read before injection.
     */
    @Inject
    public Bus bus;
    /**
     * Set in onCreateView and used in onDestroyView to detach the button's click listener.
     */
    public Unbinder unbinder;

    /**
     * Called by the generated view binding with the clicked button.
     */
    @OnClick
    public final void jumpToShowReminder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Analytics.INSTANCE.trackEvent("page_showreminder_CTA");
        // Which screen opens is decided by whichever bus subscriber handles this event; the
        // fragment only posts it.
        NavigationSectionSelectedEvent navigationSectionSelectedEvent = new NavigationSectionSelectedEvent(NavigationSection.SETTINGS, NavigationSubSection.SETTINGS_NEWSLETTER);
        this.getBus().post(navigationSectionSelectedEvent);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(LayoutIds.fragment_show_reminder_landing_page, viewGroup, false);
        // ButterKnife.bind locates the generated view binding, which attaches the click listener
        // to the button in the inflated view.
        Unbinder unbinder = ButterKnife.bind(this, view);
        Intrinsics.checkNotNullExpressionValue(unbinder, "bind(this, view)");
        this.setUnbinder(unbinder);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.getUnbinder().unbind();
        this.getBus().unregister(this);
    }

    public void onResume() {
        super.onResume();
        this.getBus().register(this);
        this.setTitleText(this.getString(StringIds.show_reminder_title));
        Analytics.INSTANCE.trackEvent("page_showreminder");
    }

    public final Bus getBus() {
        Bus bus = this.bus;
        // Mirrors a Kotlin lateinit property: an unset field throws instead of returning null, so
        // the null assignment never takes effect.
        if (bus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bus");
            bus = null;
        }
        return bus;
    }

    public final Unbinder getUnbinder() {
        Unbinder unbinder = this.unbinder;
        if (unbinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unbinder");
            unbinder = null;
        }
        return unbinder;
    }

    public final void setUnbinder(Unbinder unbinder) {
        Intrinsics.checkNotNullParameter(unbinder, "<set-?>");
        this.unbinder = unbinder;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The argument bundle is empty; the fragment takes no parameters.
         */
        public final ShowReminderLandingPageFragment newInstance() {
            Bundle bundle = new Bundle();
            ShowReminderLandingPageFragment showReminderLandingPageFragment = new ShowReminderLandingPageFragment();
            showReminderLandingPageFragment.setArguments(bundle);
            return showReminderLandingPageFragment;
        }
    }

}
