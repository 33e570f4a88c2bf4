/*
 * Single callback that hands the saved prebid item to whoever listens.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import ic.PrebidItem;

/**
 * Told when a prebid has been saved, e.g. from the edit dialog.
 */
public interface PrebidListener {

    void onPrebidAdded(PrebidItem prebid);
}
