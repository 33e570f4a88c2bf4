package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

/**
 * This class extends SMEvent and is used for internal predefined events such as a push click.
 */
class SMEventAction extends SMEvent {
    /**
     * Separate version for this subclass's section of the serialized stream.
     */
    double actionVersion = 1.4;

    BaseMessage.LogicalType logicalType = BaseMessage.LogicalType.push;
    /**
     * The push ID of the push message that triggered
     * this event.
     */
    public String PushID;

    /**
     * Constructs a new SMEventAction with the specified push ID.
     * @param pushID Push ID of the push message that triggered this event.
     * @param params Params associated with this event
     */
    public SMEventAction(String pushID, BaseMessage.LogicalType logicalType, Hashtable<String, String> params) {
        // Uses the two-argument base constructor, so the event keeps the default name and profile.
        super(params, null);
        PushID = pushID;
        this.logicalType = logicalType;
    }
    public SMEventAction() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SMEventAction that = (SMEventAction) o;

        if (logicalType != that.logicalType) return false;
        // PushID must not be null when comparing or hashing.
        return PushID.equals(that.PushID);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + PushID.hashCode();
        result = 31 * result + logicalType.hashCode();
        return result;
    }

    @Override
    public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException {
        // Parent fields come first in the stream, matching writeExternal order.
        super.readExternal(stream);
        try {
            double streamVersion = ((Double)stream.readObject()).doubleValue();

            PushID = (String)stream.readObject();

            // Before 1.4 a boolean stood in for the type: true meant an in-app message, false a
            // push.
            if (streamVersion >= 1.4 ) {
                logicalType = (BaseMessage.LogicalType) stream.readObject();
            } else if (((Boolean)stream.readObject()).booleanValue() == true) {
                logicalType = BaseMessage.LogicalType.inAppMessage;
            } else {
                logicalType = BaseMessage.LogicalType.push;
            }

        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while deserializing action event", e);
        }
    }

    @Override
    public void writeExternal(ObjectOutput stream) throws IOException {
        super.writeExternal(stream);
        stream.writeObject(Double.valueOf(actionVersion));
        stream.writeObject(PushID);
        stream.writeObject(logicalType);
    }

}
