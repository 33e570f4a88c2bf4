package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Adds a version value after the parent's data, so its stream is one object longer than the
 * parent's.
 */
class SMEventRegionExit extends SMEventRegionTransition {

    static final long      serialVersionUID	= 1L;
    double smVersion = 1.5;

    /**
     * Default class constructor.
     */
    public SMEventRegionExit() { super(); }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        super.readExternal(input);
        // The stored version is read and discarded
        ((Double) input.readObject()).doubleValue();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(smVersion);
    }
    /**
     * Class constructor.
     * @param regionId The region ID who's leaving.
     */
    public SMEventRegionExit(String regionId) {
        super(regionId);
        actionType = SMEventActionEnum.RegionOnLeave;
    }
}
