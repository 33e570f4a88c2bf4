/*
 * Connects a NewsletterFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up five required views into the target's fields. It attaches debounced click
 * handlers to the subscribe checkbox and the add-show button, and keeps those two views so unbind
 * can detach their listeners. unbind clears the fields and listeners and may run only once per
 * binding.
 */
package de.oblatix.business.onetwothreetv.base.setting.newsletter;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class NewsletterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NewsletterFragment target;

  private View subscribeCheckboxView;

  private View addShowView;

  public NewsletterFragment_ViewBinding(final NewsletterFragment target, View source) {
    this.target = target;

    View view;
    target.viewSwitcher = Utils.findRequiredViewAsType(source, ViewIds.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    // One lookup serves both the field and the click handler, so the failure description names
    // both.
    view = Utils.findRequiredView(source, ViewIds.checkbox_newsletter_subscribe, "field 'checkboxNewsletterSubscribe' and method 'newsletterSubscribeStateChanged'");
    target.checkboxNewsletterSubscribe = Utils.castView(view, ViewIds.checkbox_newsletter_subscribe, "field 'checkboxNewsletterSubscribe'", CheckBox.class);
    subscribeCheckboxView = view;
    // The debouncing listener collapses rapid repeated taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.newsletterSubscribeStateChanged();
      }
    });
    target.showsGridLayout = Utils.findRequiredViewAsType(source, ViewIds.shows_grid_layout, "field 'showsGridLayout'", RecyclerView.class);
    target.remindedShowsLayout = Utils.findRequiredViewAsType(source, ViewIds.reminded_shows_layout, "field 'remindedShowsLayout'", LinearLayoutCompat.class);
    target.chatButton = Utils.findRequiredViewAsType(source, ViewIds.chat_button, "field 'chatButton'", FloatingActionButton.class);
    // This view is only a click target; the fragment gets no field for it.
    view = Utils.findRequiredView(source, ViewIds.add_show_button, "method 'addShowClicked'");
    addShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.addShowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewsletterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;
    target.checkboxNewsletterSubscribe = null;
    target.showsGridLayout = null;
    target.remindedShowsLayout = null;
    target.chatButton = null;

    // Removing the listeners drops the anonymous handlers, which hold the target fragment.
    subscribeCheckboxView.setOnClickListener(null);
    subscribeCheckboxView = null;
    addShowView.setOnClickListener(null);
    addShowView = null;
  }
}
