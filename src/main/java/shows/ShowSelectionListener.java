/*
 * Callback that receives the Show a user chose.
 */
package shows;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Told which show the user picked.
 */
public interface ShowSelectionListener {

    void onShowSelected(Show show);
}
