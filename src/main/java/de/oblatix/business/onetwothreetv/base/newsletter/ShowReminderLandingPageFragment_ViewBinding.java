/*
 * Connects the show reminder button in the fragment's view to jumpToShowReminder and removes that
 * connection on unbind. The constructor requires the button to be in the inflated view. unbind may
 * run only once.
 */
package de.oblatix.business.onetwothreetv.base.newsletter;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

import res.ViewIds;

import butterknife.Unbinder;

public final class ShowReminderLandingPageFragment_ViewBinding
implements Unbinder {
    private ShowReminderLandingPageFragment target;
    private View view;

    public ShowReminderLandingPageFragment_ViewBinding(ShowReminderLandingPageFragment target, View source) {
        this.target = target;
        // Throws if the layout has no such view; the description text names the handler in that
        // error.
        View clickView = Utils.findRequiredView(source, ViewIds.show_reminder_button, "method 'jumpToShowReminder'");
        this.view = clickView;
        // DebouncingOnClickListener ignores clicks that follow another in quick succession, so a
        // rapid double tap posts one navigation event.
        clickView.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clicked) {
                target.jumpToShowReminder(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ShowReminderLandingPageFragment showReminderLandingPageFragment = this.target;
        if (showReminderLandingPageFragment != null) {
            this.target = null;
            this.view.setOnClickListener(null);
            this.view = null;
            return;
        }
        // A second unbind finds target already null and fails here.
        throw new IllegalStateException("Bindings already cleared.");
    }

}
