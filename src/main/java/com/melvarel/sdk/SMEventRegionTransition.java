package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base for region events; serialization appends a version value and the region id after the
 * SMEvent data.
 */
class SMEventRegionTransition extends SMEvent {

    static final long      serialVersionUID	= 1L;
    double smVersion = 1.5;

    /**
     * The region ID who's involved into roi iteration
     */
    public String regionId;

    /**
     * Default class constructor.
     */
    public SMEventRegionTransition() { super(); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SMEventRegionTransition that = (SMEventRegionTransition) o;

        // Throws a NullPointerException when regionId is null, as it is after the default
        // constructor.
        return regionId.equals(that.regionId);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + regionId.hashCode();
        return result;
    }

    //region Externalizable

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        super.readExternal(input);
        // The stored version is read and discarded
        ((Double) input.readObject()).doubleValue();
        regionId = (String) input.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(smVersion);
        out.writeObject(regionId);
    }
    //endregion

    /**
     * Class constructor.
     * @param regionId the region ID who's involved into roi iteration.
     */
    public SMEventRegionTransition(String regionId) {
        // Region events pass null for both SMEvent constructor arguments.
        super(null, null);
        this.regionId = regionId;
    }
}
