/*
 * Single-method callback that receives the address form's TVFragment when its views are ready.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import de.oblatix.business.onetwothreetv.base.TVFragment;

/**
 * Told by an address form once its views exist, so it can be filled and validated.
 */
public interface AddressInputListener {

    void onFragmentReady(TVFragment fragment);
}
