/*
 * Callback that carries the show whose hour button was tapped.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Told when a show's hour button in a ShowDayView is tapped.
 */
public interface ShowDayListener {

    void onShowSelected(Show show);
}
