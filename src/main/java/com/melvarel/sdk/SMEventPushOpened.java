/*
 * Opened event for a push or in-app content item, carrying the content's display mode when it is
 * built for in-app content. The mode takes part in equality and hashing. Serialization appends it
 * to the parent's fields after a version number, so streams without a mode can still be read.
 */
package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

/**
 * Represents a push or in app content opened event. Inherits from SMEventAction please see parent class for more info.
 */
class SMEventPushOpened extends SMEventAction {

    /**
     * Written ahead of displayMode; readExternal only expects a display mode when this number is
     * at least 1.4.
     */
    private double smVersion = 1.4;

    SMInAppContent.DisplayMode displayMode;

    public SMEventPushOpened() {
    }

    public SMEventPushOpened(String id, BaseMessage.LogicalType logicalType, Hashtable<String, String> data) {
        super(id, logicalType, data);
        this.actionType = SMEventActionEnum.PushOpened;
    }

    /**
     * Used for in-app content, so the logical type is fixed to inAppContent.
     */
    public SMEventPushOpened(String id, Hashtable<String, String> data, SMInAppContent.DisplayMode displayMode) {
        super(id, BaseMessage.LogicalType.inAppContent, data);
        this.actionType = SMEventActionEnum.PushOpened;
        this.displayMode = displayMode;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SMEventPushOpened that = (SMEventPushOpened) o;
        return displayMode == that.displayMode;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (displayMode != null ? displayMode.hashCode() : 0);
        return result;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        super.readExternal(objectInput);
        // The parent's fields are read first, matching the order in writeExternal. Any failure
        // here is logged and leaves displayMode as it was, null for a no-arg instance.
        try {
            double version = (double) objectInput.readObject();
            if (version >= 1.4) {
                displayMode = (SMInAppContent.DisplayMode) objectInput.readObject();
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while deserializing push opened event", e);
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        super.writeExternal(objectOutput);
        // Version then mode, in the order readExternal expects.
        objectOutput.writeObject(smVersion);
        objectOutput.writeObject(displayMode);
    }
}
