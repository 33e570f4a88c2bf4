package com.melvarel.sdk;

/**
 * Only sets the RegionIntersectionEnter action; serialization is inherited from
 * SMEventRegionTransition.
 */
class SMEventRegionIntersectionEnter extends SMEventRegionTransition {

    static final long      serialVersionUID	= 1L;
    double smVersion = 1.5;

    /**
     * Default class constructor.
     */
    public SMEventRegionIntersectionEnter() { super(); }

    /**
     * Class constructor.
     * @param regionId the region ID who's involved into roi iteration.
     */
    public SMEventRegionIntersectionEnter(String regionId) {
        super(regionId);
        actionType = SMEventActionEnum.RegionIntersectionEnter;
    }
}
