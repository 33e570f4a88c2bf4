/*
 * Push event recording a button click. It carries the button id, label and data on top of the push
 * id, logical type and params of SMEventAction, with actionType set to ClickButton. Serialization
 * appends its own version marker and the three button fields after the fields its parents write,
 * and reading follows that same order.
 */
package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

/**
 * This class extends SMEventAction to notify push to happen when a CLICK of a button occurred.
 */
class SMEventButtonClick extends SMEventAction {
    double buttonVersion = 1.3;

    /**
     * The button ID of the button the user clicked on.
     */
    public String BtnID;
    /**
     * The button label of the button the user clicked on.
     */
    public String BtnLabel;
    /**
     * The button data of the button the user clicked on.
     */
    public Hashtable<String, String> BtnData;

    public SMEventButtonClick(String btnID, String btnLabel, String pushID, BaseMessage.LogicalType logicalType, Hashtable<String, String> params, Hashtable<String, String> btnData) {
        // The parent chain builds the event with no callback and the default event name.
        // actionType is overwritten after it.
        super(pushID, logicalType, params);
        actionType = SMEventActionEnum.ClickButton;
        BtnID = btnID;
        BtnLabel = btnLabel;
        BtnData = btnData;
    }
    /**
     * Externalizable creates the instance through this public no-arg constructor before
     * readExternal fills it.
     */
    public SMEventButtonClick() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The parent checks include timestamp and uniqueId, which is random for each new instance,
        // so matching button fields alone do not make two events equal.
        if (!super.equals(o)) return false;

        SMEventButtonClick that = (SMEventButtonClick) o;

        if (BtnID != null ? !BtnID.equals(that.BtnID) : that.BtnID != null) return false;
        if (BtnLabel != null ? !BtnLabel.equals(that.BtnLabel) : that.BtnLabel != null)
            return false;
        return BtnData != null ? BtnData.equals(that.BtnData) : that.BtnData == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (BtnID != null ? BtnID.hashCode() : 0);
        result = 31 * result + (BtnLabel != null ? BtnLabel.hashCode() : 0);
        result = 31 * result + (BtnData != null ? BtnData.hashCode() : 0);
        return result;
    }

    @Override
    public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException {
        super.readExternal(stream);

        try {
            // The version is read to keep the stream aligned, but no field depends on it. A
            // failure is logged and swallowed, leaving later fields null. The status was already
            // set to Failed by SMEvent.readExternal.
            double streamVersion = ((Double)stream.readObject()).doubleValue();

            BtnID = (String)stream.readObject();
            BtnLabel = (String)stream.readObject();

            @SuppressWarnings("unchecked")
            Hashtable<String, String> tmpParams = (Hashtable<String, String>) stream.readObject();
            BtnData = tmpParams;

        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while deserializing button clicked event", e);
        }
    }

    @Override
    public void writeExternal(ObjectOutput stream) throws IOException {
        super.writeExternal(stream);

        stream.writeObject(Double.valueOf(buttonVersion));
        stream.writeObject(BtnID);
        stream.writeObject(BtnLabel);
        stream.writeObject(BtnData);
    }
}
