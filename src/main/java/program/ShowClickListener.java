package program;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Told when a show of the program list is tapped.
 */
public interface ShowClickListener {

    void onShowClicked(Show show);
}
