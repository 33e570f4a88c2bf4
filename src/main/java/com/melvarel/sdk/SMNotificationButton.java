package com.melvarel.sdk;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

/**
 * The stream order is version, label, id, type, action, value, data. The format of action depends
 * on the version.
 */
public class SMNotificationButton implements Externalizable {
    /**
     * The label of the button
     */
    public String label = "";

    /**
     * The ID of the button
     */
    public String id = "";

    /**
     * The type of the button.
     */
    public int type = 0;

    /**
     * Serialization version written by writeExternal.
     */
    double version = 4.0;

    /**
     * The action associated to the button
     */
    public SMLinkAction action = SMLinkAction.simple;

    /**
     * The value associated to the action of the button
     */
    public String value = "";

    /**
     * A {@code Hashtable} representing the key-value datas of the button
     */
    public Hashtable<String, String> data;

    /**
     * Get the label of the button
     *
     * @return a {@code String} representing the label of the button
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get the ID of the button
     *
     * @return a {@code String} representing the ID of the button
     */
    public String getId() {
        return id;
    }

    /**
     * Get the action associated to this button
     *
     * @return an {@code int} representing the value of the action
     * @deprecated Use the {@link #getLinkAction()} method instead.
     */
    @Deprecated
    public int getAction() {
        return this.action.getValue();
    }

    /**
     * Get the link action associated with this button
     *
     * @return the link action
     */
    public SMLinkAction getLinkAction() {
        return action;
    }

    /**
     * Get the value of the button
     *
     * @return a {@code String} representing the value of the button
     */
    public String getValue() {
        return value;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // Streams older than 4.0 stored action as its integer code; newer ones store the enum
        // itself.
        double version = (Double) objectInput.readObject();
        this.label = (String) objectInput.readObject();
        this.id = (String) objectInput.readObject();
        this.type = (Integer) objectInput.readObject();

        if (version >= 4.0)
            this.action = (SMLinkAction) objectInput.readObject();
        else {
            // An unknown code gives a null action, and getAction would then throw.
            this.action = SMLinkAction.fromInteger((Integer) objectInput.readObject());
        }

        this.value = (String) objectInput.readObject();
        this.data = (Hashtable<String, String>) objectInput.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeObject(this.version);
        objectOutput.writeObject(this.label);
        objectOutput.writeObject(this.id);
        objectOutput.writeObject(this.type);
        objectOutput.writeObject(this.action);
        objectOutput.writeObject(this.value);
        objectOutput.writeObject(this.data);
    }
}
