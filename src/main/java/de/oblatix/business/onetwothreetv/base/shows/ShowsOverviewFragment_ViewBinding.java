/*
 * ButterKnife binding that fills ShowsOverviewFragment's four view fields from the inflated layout
 * and clears them again. The constructor runs when ButterKnife.bind is called in onCreateView.
 * unbind runs from onDestroyView, drops the target and nulls the same four fields. Together they
 * make the view getters usable only between those two calls.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import res.ViewIds;

public final class ShowsOverviewFragment_ViewBinding implements Unbinder {
  private ShowsOverviewFragment target;

  public ShowsOverviewFragment_ViewBinding(ShowsOverviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType is given the field name so a missing or wrongly typed view can be reported by
    // name.
    target.highlightsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.highlights_recycler_view, "field 'highlightsRecyclerView'", RecyclerView.class);
    target.recommendationsRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recommendations_recycler_view, "field 'recommendationsRecyclerView'", RecyclerView.class);
    target.showReminderTeaserView = Utils.findRequiredViewAsType(source, ViewIds.show_reminder_teaser_view, "field 'showReminderTeaserView'", ShowReminderTeaserView.class);
    target.recommandationTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.recommendation_title_text_view, "field 'recommandationTitleTextView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ShowsOverviewFragment target = this.target;
    // Clearing the target first makes unbind one-shot: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment outlive its view without holding the old view
    // objects.
    target.highlightsRecyclerView = null;
    target.recommendationsRecyclerView = null;
    target.showReminderTeaserView = null;
    target.recommandationTitleTextView = null;
  }
}
