/*
 * One-method callback; entries accepts a list of any Show subtype, and formats holds the
 * ShowFormat objects.
 */
package jc;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;

import java.util.List;

/**
 * Told when the preview list has loaded the shows of a day, with the show formats they use.
 */
public interface ShowsListener {

    void onShowsLoaded(List<? extends Show> entries, List<ShowFormat> formats);
}
