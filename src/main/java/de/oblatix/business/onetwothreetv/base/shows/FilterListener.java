/*
 * A two-method callback interface with no state or default behaviour.
 */
package de.oblatix.business.onetwothreetv.base.shows;

/**
 * Told by the program filter when it closes or the user asks to reset it.
 */
public interface FilterListener {

    void onCloseFilter();

    void onResetRequested(boolean isAdded);
}
