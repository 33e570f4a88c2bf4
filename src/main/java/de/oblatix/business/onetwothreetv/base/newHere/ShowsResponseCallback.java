/*
 * Second step of AreYouNewFragment's slider load: it receives the visible shows and fills the
 * fragment's shows list. It holds the fragment, a context and the show formats fetched in the
 * first step. On success, while the fragment is still added and the response is non-null, it gives
 * the list a horizontal layout, an adapter built by the fragment, and a single spacing decoration.
 */
package de.oblatix.business.onetwothreetv.base.newHere;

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

public final class ShowsResponseCallback extends ApiCallback<ShowsResponse> {
   final AreYouNewFragment fragment;
   final Context context;
   /**
    * The formats come from the preceding show-formats request and are passed on to the slider
    * adapter.
    */
   final List<ShowFormat> formats;

   @Override
   public void onSuccess(ShowsResponse showResult) {
      // The response may arrive after the fragment has left its host, in which case nothing is
      // touched.
      if (!this.fragment.isAdded()) {
         return;
      }

      if (showResult != null) {
         // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed, so the shows scroll
         // sideways.
         LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 0, false);
         // The list is looked up again before each use, and every use is skipped when the field is
         // null, for example before the fragment's view has been created.
         RecyclerView listView = AreYouNewFragment.getShowsRecyclerView(this.fragment);
         if (listView != null) {
            listView.setLayoutManager((RecyclerView.LayoutManager)linearLayoutManager);
         }

         Context sliderContext = this.context;
         Intrinsics.checkNotNullExpressionValue(sliderContext, "context");
         List<Show> shows = showResult.getShows();
         // Throws if the response has a null shows list.
         Intrinsics.checkNotNullExpressionValue(shows, "showResult.shows");
         ShowSliderAdapter adapter = AreYouNewFragment.createSliderAdapterFor(this.fragment, sliderContext, this.formats, shows);
         RecyclerView recyclerView = AreYouNewFragment.getShowsRecyclerView(this.fragment);
         if (recyclerView != null) {
            recyclerView.setAdapter((RecyclerView.Adapter)adapter);
         }

         recyclerView = AreYouNewFragment.getShowsRecyclerView(this.fragment);
         if (recyclerView != null) {
            // A spacing decoration left by an earlier success on the same list is removed first,
            // so the spacing does not stack.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
               if (recyclerView.getItemDecorationAt(i) instanceof ItemSpacingDecoration) {
                  recyclerView.removeItemDecorationAt(i);
               }
            }
            recyclerView.addItemDecoration(new ItemSpacingDecoration(this.context, 0, 0, 1, 0));
         }
      }

   }

   /**
    * Package-private, so it is created only from within this package; responseClass is handed to
    * ApiCallback to parse the response.
    */
   ShowsResponseCallback(AreYouNewFragment fragment, Context context, List<ShowFormat> formats, Class<ShowsResponse> responseClass) {
      super(responseClass);
      this.fragment = fragment;
      this.context = context;
      this.formats = formats;
   }
}
