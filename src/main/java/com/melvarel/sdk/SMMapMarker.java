package com.melvarel.sdk;

import com.google.gson.annotations.SerializedName;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The stream order is version, longitude, latitude, description, title. Longitude comes before
 * latitude, and readExternal must match that order.
 */
public class SMMapMarker implements Externalizable {
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @SerializedName("desc")
    String description;
    @SerializedName("lat")
    double latitude;
    @SerializedName("lng")
    double longitude;
    String title;

    /**
     * Serialization version written by writeExternal.
     */
    double version = 3.4;

    /**
     * Get the description of the marker
     *
     * @return a {@code String} representing the description of the marker
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Get the title of the marker
     *
     * @return a {@code String} representing the title of the marker
     */
    public String getTitle() {
        return this.title;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // The version is read only to advance the stream; no older layouts are handled.
        double version = (Double) objectInput.readObject();
        this.longitude = (Double) objectInput.readObject();
        this.latitude = (Double) objectInput.readObject();
        this.description = (String) objectInput.readObject();
        this.title = (String) objectInput.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeObject(this.version);
        objectOutput.writeObject(this.longitude);
        objectOutput.writeObject(this.latitude);
        objectOutput.writeObject(this.description);
        objectOutput.writeObject(this.title);
    }
}
