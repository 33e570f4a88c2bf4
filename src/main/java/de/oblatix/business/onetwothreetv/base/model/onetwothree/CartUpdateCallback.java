/*
 * Abstract callback: onResult is the entry point and forwards both values unchanged to
 * onIncentivesLoaded, which subclasses implement.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import java.util.List;

/**
 * Receives the incentive check of the cart: whether a free-shipping incentive applies and to
 * which products.
 */
public abstract class CartUpdateCallback {

    public abstract void onIncentivesLoaded(boolean loadedFlag, List<Long> productIds);

    public void onResult(boolean loadedFlag, List<Long> productIds) {
        onIncentivesLoaded(loadedFlag, productIds);
    }
}
