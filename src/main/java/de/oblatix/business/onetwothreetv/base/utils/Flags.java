/*
 * Only static fields and one static method, with no locking. Whoever writes a field sets it
 * directly; refresh is the only place where values are derived.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import de.oblatix.business.onetwothreetv.base.model.DayOffer;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared between screens for the running session. The auction screen stores the day offers
 * it loaded and a sent product rating is noted; refresh turns them into what the other screens
 * read: the 24-hour offer as the day offer, and a one-time request to show the rating success.
 */
public final class Flags {

    /**
     * The side products the customer ticked, by product id.
     */
    public static final Map<Long, Boolean> selectedSideProducts = new HashMap<>();

    public static DayOffer offer24h;
    public static DayOffer offerFs;
    public static DayOffer offerMd;

    public static DayOffer dayOffer;

    public static boolean ratingSent;
    public static boolean showRatingSuccess;

    private Flags() {
    }

    public static void refresh() {
        // dayOffer is overwritten on every call, and it becomes null when offer24h is null.
        dayOffer = offer24h;
        if (ratingSent) {
            // Clearing ratingSent makes the success request one-time: a second refresh does not
            // raise showRatingSuccess again. This method never clears showRatingSuccess.
            ratingSent = false;
            showRatingSuccess = true;
        }
    }
}
