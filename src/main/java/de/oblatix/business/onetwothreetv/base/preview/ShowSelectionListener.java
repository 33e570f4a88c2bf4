/*
 * Callback for a picked show; sender lets one listener tell apart the several sliders or lists it
 * may serve.
 */
package de.oblatix.business.onetwothreetv.base.preview;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Told when a show is picked in a slider or list; sender is the adapter or view it came from.
 */
public interface ShowSelectionListener {

    void onShowSelected(Object sender, Show show);
}
