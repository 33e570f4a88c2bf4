/*
 * SetInfo event with silent and deferred flags that take part in equality and hashing.
 * Serialization appends a version number and then both flags after the parent's fields. The reader
 * uses that number to decide which flags are present in the stream.
 */
package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Represents a SetInfo event. Inherits from SMEvent please see parent class for more info.
 */
class SMEventSetInfo extends SMEvent {

    /**
     * Written as the version number. At 4 it is above both thresholds checked in readExternal, so
     * both flags are read back.
     */
    double version3 = 4;
    boolean isSilent   = false;
    boolean isDeferred = false;

    public SMEventSetInfo() {
        super("SetInfo", null, null);

        this.actionType = SMEventActionEnum.SetInfo;
    }

    public SMEventSetInfo(SMCallback callback, boolean isSilent) {
        super("SetInfo", null, callback);

        this.actionType = SMEventActionEnum.SetInfo;
        this.isDeferred = isSilent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SMEventSetInfo that = (SMEventSetInfo) o;
        return isSilent == that.isSilent && isDeferred == that.isDeferred;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isSilent ? 1 : 0);
        result = 31 * result + (isDeferred ? 1 : 0);
        return result;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        super.readExternal(objectInput);
        try {
            // Example: a stream marked 1.45 holds isSilent but not isDeferred, so isDeferred stays
            // false. Any failure is only logged at debug level and leaves the flags at their
            // current values.
            double version = (double) objectInput.readObject();
            if (version >= 1.41) {
                this.isSilent = (boolean) objectInput.readObject();
            }
            if (version >= 1.5) {
                this.isDeferred = objectInput.readBoolean();
            }
        } catch (Exception e) {
            SMLog.d("SM_SDK", "Deserialization of setInfo event");
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        super.writeExternal(objectOutput);
        // isSilent is written as an object and isDeferred as a primitive boolean. readExternal
        // must use the matching readObject and readBoolean calls in this same order.
        objectOutput.writeObject(version3);
        objectOutput.writeObject(isSilent);
        objectOutput.writeBoolean(isDeferred);
    }
}
