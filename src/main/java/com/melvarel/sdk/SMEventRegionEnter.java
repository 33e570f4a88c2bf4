package com.melvarel.sdk;

/**
 * Differs from its parent only by the RegionOnEnter action; it adds no serialized fields of its
 * own.
 */
class SMEventRegionEnter extends SMEventRegionTransition {

    static final long      serialVersionUID	= 1L;
    double smVersion = 1.5;

    /**
     * Default class constructor.
     */
    public SMEventRegionEnter() { super(); }

    /**
     * Class constructor.
     * @param regionId The region ID who's entering.
     */
    public SMEventRegionEnter(String regionId) {
        super(regionId);
        actionType = SMEventActionEnum.RegionOnEnter;
    }
}
