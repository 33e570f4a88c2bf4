/*
 * Sets a recycler view up as a horizontal, left-to-right list backed by a ShowSliderAdapter built
 * from the given formats and shows. The static render method does all the work. The Companion
 * instance, which is also exposed as RENDERER, has two instance methods that both forward to
 * render, so all three entry points behave the same. Each call installs a new layout manager and
 * adapter, while the item spacing decoration is added only when the view has no decoration yet.
 */
package highlights;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;

import decorations.ItemSpacingDecoration;

import java.util.List;

/**
 * Fills a recycler view with a horizontal slider of shows with their formats, as on the show
 * overview. Rendering the same view again replaces the slider's content.
 */
public final class ShowHighlightsRenderer {

    /**
     * Companion and RENDERER are the same object, so either name reaches the same forwarding
     * methods.
     */
    public static final Companion Companion = new Companion();
    public static final Companion RENDERER = Companion;

    private ShowHighlightsRenderer() {
    }

    public static void render(Context context, Bus bus, RecyclerView missedShowsRecyclerView, List<ShowFormat> showFormats, List<? extends Show> shows, boolean isRedesign) {
        missedShowsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // A new adapter is built on every call, so shows or formats that changed since the last
        // render are picked up; the old adapter is dropped.
        missedShowsRecyclerView.setAdapter(new ShowSliderAdapter(context, bus, showFormats, shows, "page_show_highlights_slider", isRedesign, 0));
        // the spacing is added once, not on every render
        if (missedShowsRecyclerView.getItemDecorationCount() == 0) {
            // The check counts every decoration, so if some other decoration was added to this
            // view first, the spacing is never added.
            missedShowsRecyclerView.addItemDecoration(new ItemSpacingDecoration(context, 0, 0, 11, 0));
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public void render(Context context, Bus bus, RecyclerView missedShowsRecyclerView, List<ShowFormat> showFormats, List<? extends Show> shows, boolean isRedesign) {
            ShowHighlightsRenderer.render(context, bus, missedShowsRecyclerView, showFormats, shows, isRedesign);
        }

        /**
         * setUpShowHighlights and render are aliases with identical behaviour.
         */
        public void setUpShowHighlights(Context context, Bus bus, RecyclerView missedShowsRecyclerView, List<ShowFormat> showFormats, List<? extends Show> shows, boolean isRedesign) {
            ShowHighlightsRenderer.render(context, bus, missedShowsRecyclerView, showFormats, shows, isRedesign);
        }
    }
}
