/*
 * Plain JUnit test of the static session flags in Flags. After a rating is sent, refresh must move
 * the 24-hour offer into the day offer and raise the rating success flag only once.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.oblatix.business.onetwothreetv.base.model.DayOffer;

import org.junit.Test;

/** The session flags: what the auction screen and a sent rating leave for the other screens. */
public class FlagsTest {

    @Test
    public void aSentRatingShowsItsSuccessOnceAndThe24HourOfferBecomesTheDayOffer() {
        DayOffer offer = new DayOffer();
        Flags.offer24h = offer;
        Flags.ratingSent = true;

        Flags.refresh();
        // assertSame requires the very same offer object to be moved across, not a copy.
        assertSame(offer, Flags.dayOffer);
        assertTrue(Flags.showRatingSuccess);

        // ratingSent is still true here, yet a second refresh leaves the flag off. The success is
        // therefore shown only once. These are static fields, so their values outlast this test.
        Flags.showRatingSuccess = false;
        Flags.refresh();
        assertFalse(Flags.showRatingSuccess);
    }
}
