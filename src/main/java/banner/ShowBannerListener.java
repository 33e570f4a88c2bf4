/*
 * Lets a banner user implement one method and ignore the rest.
 */
package banner;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Listener of the show preview banner. Only onShowSelected has to be handled; the other
 * notifications do nothing unless overridden.
 */
public interface ShowBannerListener {

    void onShowSelected(Show show);

    default void onBannerDismissed() {
    }

    default void onPreviewHidden() {
    }

    default void onAuctionTabChanged(int position) {
    }

    default void onAuctionCleared() {
    }

    default void onInfoSelected(int index) {
    }

    default void onShowPreviewUpdated() {
    }
}
