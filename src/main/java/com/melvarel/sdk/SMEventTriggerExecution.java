package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A trigger request tied to a region, carrying the trigger id and the data to pass to it.
 */
class SMEventTriggerExecution extends SMEventRegionTransition {

    static final long      serialVersionUID	= 1L;
    double smVersion = 1.5;
    /**
     * Data to pass to the trigger to execute.
     */
    String event;

    /**
     *  The trigger ID to execute.
     */
    String triggerId;

    /**
     * Default class constructor.
     */
    public SMEventTriggerExecution() { super(); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SMEventTriggerExecution that = (SMEventTriggerExecution) o;

        // Both event and triggerId must be non-null, or equals and hashCode throw a
        // NullPointerException.
        if (!event.equals(that.event)) return false;
        return triggerId.equals(that.triggerId);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + event.hashCode();
        result = 31 * result + triggerId.hashCode();
        return result;
    }

    //region Externalizable

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // Reads the parent's region fields first, then the ignored version, then event and
        // triggerId in written order.
        super.readExternal(input);
        // The stored version is read and discarded
        ((Double) input.readObject()).doubleValue();
        event = (String) input.readObject();
        triggerId = (String) input.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(smVersion);
        out.writeObject(event);
        out.writeObject(triggerId);
    }
    //endregion

    /**
     * Class constructor.
     * @param event The data to pass to the trigger.
     * @param regionId The region ID.
     * @param triggerId A valid trigger Id to execute.
     */
    public SMEventTriggerExecution(String event, String regionId, String triggerId) {
        super(regionId);
        this.actionType = SMEventActionEnum.TriggerExecutionRequest;
        this.event = event;
        this.triggerId = triggerId;
    }
}
