/*
 * Callback telling whether the filter fragment found any filters to show.
 */
package de.oblatix.business.onetwothreetv.base.product;

/** Told when the filter fragment has built its filter controls. */
public interface FilterListener {
    void onFiltersLoaded(boolean hasFilters);
}
