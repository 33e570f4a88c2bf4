/*
 * Three filter kinds: RANGE, ITEMS, and UNSUPPORTED for anything else.
 */
package de.oblatix.business.onetwothreetv.base.model;

public enum FactFinderFilterType {
    RANGE,
    ITEMS,
    UNSUPPORTED
}
