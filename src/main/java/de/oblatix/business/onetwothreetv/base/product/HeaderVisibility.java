/*
 * Stateless rules, used through INSTANCE, that turn the header texts, the countdown flag and its
 * end date into three show-or-hide answers.
 */
package de.oblatix.business.onetwothreetv.base.product;

import java.util.Date;

/** Decides which promotion headers the product list shows. */
public final class HeaderVisibility {

    public static final HeaderVisibility INSTANCE = new HeaderVisibility();

    private HeaderVisibility() {
    }

    /** The top text is shown in the countdown header when a countdown runs. */
    public boolean shouldShowTopInfo(String topInfoText, boolean counterActive) {
        // Blank text, such as only spaces, hides the row just like null.
        return !counterActive && topInfoText != null && !topInfoText.trim().isEmpty();
    }

    public boolean shouldShowBottomInfo(String bottomInfoText, boolean counterActive) {
        // Unlike the top text, this answer depends only on the text; counterActive plays no part.
        return bottomInfoText != null && !bottomInfoText.trim().isEmpty();
    }

    public boolean shouldShowCountdown(boolean counterActive, Date validTo) {
        // Checked against the current time on each call: a validTo equal to now or earlier hides
        // the countdown.
        return counterActive && validTo != null && validTo.after(new Date());
    }
}
