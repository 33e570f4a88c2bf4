package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

/**
 * Keeps its own id and title alongside the inherited messageId and messageTitle, and the
 * constructors copy one to the other. Serialization writes only id and title.
 */
public class SMInAppMessage extends InternalInAppMessage {
    /**
     * Serialization version written by writeExternal.
     */
    double version5 = 4.5;

    /**
     * The ID of the InApp message
     */
    public String id = "";
    /**
     * The title of the InApp message
     */
    public String title = "";
    /**
     * The seen state of the InApp message
     */
    boolean seen = false;
    boolean dismissed = false;
    SMInAppMessage(InternalInAppMessage message) {
        // Assigns both the public id and title and the inherited fields, so that getId and equals
        // agree with the base message.
        super.id = id = message.id;
        super.title = title = message.title;
        body = message.body;
        buttons = message.buttons;
        data = message.data;
        logicalType = message.logicalType;
        mapMarkers = message.mapMarkers;
        receptionDate = message.receptionDate;
        messageType = message.messageType;
        expirationDate = message.expirationDate;
        creationDate = message.creationDate;
        profile = message.profile;
        metadata = message.metadata;
        tags = message.tags;
    }

    public SMInAppMessage(String requestBody) {
        super(requestBody);
        this.id = super.id;
        this.title = super.title;
    }

    public SMInAppMessage() {}

    /***
     * Get the body of the message
     * @return a {@code String}representing the body of the message
     */
    public String getBody() {
        return this.body;
    }

    /***
     * Get the buttons of the message
     * @return an array of {@code SMNotificationButton} representing the buttons attached to the message
     */
    public SMNotificationButton[] getButtons() {
        return this.buttons;
    }

    /***
     * Get the ID of the message
     * @return a {@code String} representing the ID of the message
     */
    public String getId() {
        return this.id;
    }

    /***
     * Get the markers of the message
     * @return an array of {@code SMMapMarker} representing the markers of the message
     */
    public SMMapMarker[] getMarkers() {
        return this.mapMarkers;
    }

    /***
     * Get the title of the message
     * @return a {@code String} representing the title of the message
     */
    public String getTitle() {
        return this.title;
    }

    /***
     * Get the type of the message
     * @return a {@code SMMessageType} representing the type of the message
     */
    public SMMessageType getType() {
        return this.messageType;
    }

    /***
     * Returns whether the message has been seen or not
     * @return A {@code boolean} indicating wheter the message has been seen or not
     */
    public boolean hasBeenSeen() {
        return this.seen;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the id only; a null id throws here and in hashCode.
        return obj instanceof SMInAppMessage && id.equals(((SMInAppMessage) obj).id);
    }
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Fields must be read in exactly the order writeExternal writes them. Each block is gated by
     * the version that introduced it: a 3.4 stream stops after seen, and a 3.5 stream adds
     * dismissed.
     */
    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        double version = (Double) objectInput.readObject();
        this.id = (String) objectInput.readObject();
        this.title = (String) objectInput.readObject();

        // Older streams hold only id and title, so the remaining fields keep their defaults.
        if (version >= 3.4) {
            this.body = (String) objectInput.readObject();
            this.messageType = (SMMessageType) objectInput.readObject();
            this.receptionDate = (Long) objectInput.readObject();
            this.buttons = (SMNotificationButton[]) objectInput.readObject();
            this.data = (Hashtable<String, String>) objectInput.readObject();
            this.logicalType = (BaseMessage.LogicalType) objectInput.readObject();
            this.mapMarkers = (SMMapMarker[]) objectInput.readObject();
            this.creationDate = (Long) objectInput.readObject();
            this.expirationDate = (Long) objectInput.readObject();
            this.seen = (Boolean) objectInput.readObject();
        }

        if (version >= 3.5) {
            this.dismissed = (Boolean) objectInput.readObject();
        }
        if (version >= 4.5) {
            this.profile = (String) objectInput.readObject();
            this.metadata = (String) objectInput.readObject();
            this.tags = (String[]) objectInput.readObject();
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        // Always writes every field at the current version; bump version5 and add a matching gate
        // in readExternal whenever a field is added.
        objectOutput.writeObject(version5);
        objectOutput.writeObject(this.id);
        objectOutput.writeObject(this.title);
        objectOutput.writeObject(this.body);
        objectOutput.writeObject(this.messageType);
        objectOutput.writeObject(this.receptionDate);
        objectOutput.writeObject(this.buttons);
        objectOutput.writeObject(this.data);
        objectOutput.writeObject(this.logicalType);
        objectOutput.writeObject(this.mapMarkers);
        objectOutput.writeObject(this.creationDate);
        objectOutput.writeObject(this.expirationDate);
        objectOutput.writeObject(this.seen);
        objectOutput.writeObject(this.dismissed);
        objectOutput.writeObject(this.profile);
        objectOutput.writeObject(this.metadata);
        objectOutput.writeObject(this.tags);
    }
}
