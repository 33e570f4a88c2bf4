/*
 * Callback for one load of day offers: onSuccess carries the list, and onFailure carries no
 * reason.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import de.oblatix.business.onetwothreetv.base.model.DayOffer;

import java.util.List;

/**
 * Receives the day offers loaded by DayOfferLogic.loadOffers, or that too few came back.
 */
public interface OfferListener {

    void onSuccess(List<DayOffer> offers);

    void onFailure();
}
