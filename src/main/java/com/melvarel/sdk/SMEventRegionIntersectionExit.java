/*
 * Records leaving a region intersection, adding the milliseconds spent inside to the region
 * transition data, with the action type set to RegionIntersectionExit. The time is part of equals
 * and hashCode. Serialization appends a version number and then the time after the parent's data.
 */
package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class SMEventRegionIntersectionExit extends SMEventRegionTransition {

    static final long      serialVersionUID	= 1L;
    double smVersion = 1.5;
    long timeSpent;

    public SMEventRegionIntersectionExit() { super(); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SMEventRegionIntersectionExit that = (SMEventRegionIntersectionExit) o;

        return timeSpent == that.timeSpent;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit time into an int by XORing its high and low halves. For example, 5000
        // ms has no high bits, so it contributes 5000.
        result = 31 * result + (int) (timeSpent ^ (timeSpent >>> 32));
        return result;
    }

    //region Externalizable

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        super.readExternal(input);
        // The stored version is read and discarded
        ((Double) input.readObject()).doubleValue();
        // readLong pairs with writeLong in writeExternal, and it must come after the version
        // object.
        timeSpent = input.readLong();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(smVersion);
        out.writeLong(timeSpent);
    }
    //endregion
    /**
     * Class constructor.
     * @param regionId The region ID for current event.
     * @param timeSpent Time spent into the region. Expressed in ms.
     */
    public SMEventRegionIntersectionExit(String regionId, long timeSpent) {
        super(regionId);
        this.timeSpent = timeSpent;
        actionType = SMEventActionEnum.RegionIntersectionExit;
    }
}
