/*
 * Receives the visible shows after the formats have loaded and installs them in the fragment's
 * show slider. It sets a horizontal layout manager, an adapter built from the formats and shows,
 * and one spacing decoration. It reaches the fragment's private recycler view and adapter factory
 * through the fragment's static bridges.
 */
package de.oblatix.business.onetwothreetv.base.appbirthday;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;

import java.util.List;

import decorations.ItemSpacingDecoration;

import callbacks.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AppBirthdayShowsCallback extends ApiCallback<ShowsResponse> {

  AppBirthdayShowsCallback(AppBirthdayFragment fragment, Context context, List<ShowFormat> formats, Class<ShowsResponse> clazz) {
    super(clazz);
    this.fragment = fragment;
    this.context = context;
    this.showFormats = formats;
  }

  final AppBirthdayFragment fragment;
  final Context context;
  final List<ShowFormat> showFormats;

  @Override
  public void onSuccess(ShowsResponse showResult) {
    // Does nothing once the fragment is detached or when the response is null.
    if (!this.fragment.isAdded())
      return;
    if (showResult != null) {
      Context context = this.context;
      AppBirthdayFragment fragment = this.fragment;
      List<ShowFormat> formats = this.showFormats;
      // Orientation 0 is horizontal, and false keeps the items in normal order.
      LinearLayoutManager manager = new LinearLayoutManager(context, 0, false);
      // The recycler view is looked up again before each use, and each step is skipped when the
      // layout has none.
      RecyclerView view = AppBirthdayFragment.getShowsRecyclerView(fragment);
      if (view != null)
        view.setLayoutManager(manager);
      Intrinsics.checkNotNullExpressionValue(context, "context");
      List<Show> shows = showResult.getShows();
      Intrinsics.checkNotNullExpressionValue(shows, "showResult.shows");
      ShowSliderAdapter adapter = AppBirthdayFragment.buildShowsAdapter(fragment, context, formats, shows);
      view = AppBirthdayFragment.getShowsRecyclerView(fragment);
      if (view != null)
        view.setAdapter(adapter);
      view = AppBirthdayFragment.getShowsRecyclerView(fragment);
      if (view != null) {
        // Removes existing spacing decorations from the end backwards, so the remaining indices
        // stay valid and repeated loads on each resume do not stack spacing. For example,
        // [spacing, other, spacing] loses index 2 and then index 0.
        for (int i = view.getItemDecorationCount() - 1; i >= 0; i--)
          if (view.getItemDecorationAt(i) instanceof ItemSpacingDecoration)
            view.removeItemDecorationAt(i);
        view.addItemDecoration(new ItemSpacingDecoration(context, 0, 0, 1, 0));
      }
    }
  }
}
