/*
 * Turns a loaded template into recommended product ids and starts the show formats request that
 * fills the recommendations slider. onTemplateLoaded first lets the superclass handle the
 * response. For a non-null response it then converts box1's Long ids to ints and passes them, with
 * the shows response, to a new RecommendationsCallback.
 */
package de.oblatix.business.onetwothreetv.base.shows;

import de.oblatix.business.onetwothreetv.base.apis.Box;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import templating.TemplateCallback;

public final class RecommendationsTemplateCallback
        extends TemplateCallback {

    @NotNull final ShowsOverviewFragment fragment;
    @NotNull final ShowsResponse showResponse;

    @Override
    public void onTemplateLoaded(@Nullable final TemplateResponse response) {
        super.onTemplateLoaded(response);
        // A null response ends here without a request, so the recommendations stay hidden until
        // the next reload.
        if (response != null) {
            Box box1 = response.getBox1();
            final List<Integer> ids = new java.util.ArrayList<>();
            for (Long id : Box.toProductIds(box1)) {
                // intValue keeps the low 32 bits, so this conversion preserves only ids that fit
                // in an int.
                ids.add(id.intValue());
            }
            fragment.getApi().fetchShowFormats(new RecommendationsCallback(fragment, showResponse, ids, ShowFormatsResponse.class));

           }

    }

    RecommendationsTemplateCallback(ShowsOverviewFragment fragment, ShowsResponse response) {
        super();
        this.fragment = fragment;
        this.showResponse = response;
    }


}
