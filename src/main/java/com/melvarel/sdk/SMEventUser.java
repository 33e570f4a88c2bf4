/*
 * User event keyed by a profile id, which is stored in both Email and Profile. Both fields take
 * part in equality and hashing. Serialization appends a version number and a single identifier
 * string after the parent's fields.
 */
package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;
import java.util.Objects;

/**
 * Represents a user event. Inherits from SMEvent please see parent class for more info.
 */
class SMEventUser extends SMEvent {

    @Deprecated
    public String Email;
    /**
     * Written before the identifier; readExternal reads it back but does not branch on it.
     */
    double version4 = 4.5;

    public SMEventUser() {
    }

    public SMEventUser(String name, String profileId, Hashtable<String, String> data, SMCallback callback) {
        super(name, data, callback);
        Email = profileId;
        Profile = profileId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SMEventUser that = (SMEventUser) o;
        return Objects.equals(Email, that.Email) && Objects.equals(Profile, that.Profile);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (Email != null ? Email.hashCode() : 0);
        result = 31 * result + Profile.hashCode();
        return result;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        super.readExternal(objectInput);
        try {
            double smVersion = (double) objectInput.readObject();
            // The version is read only to consume it, so the next read lands on the identifier,
            // which is copied into both fields. Errors are logged and leave the fields unchanged.
            Email = Profile = (String) objectInput.readObject();
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while deserializing user event", e);
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        super.writeExternal(objectOutput);
        objectOutput.writeObject(version4);
        // Profile wins unless it is empty. For example, Profile "" and Email "x" writes "x".
        // Profile must be non-null here.
        objectOutput.writeObject(!Profile.equals("") ? Profile : Email);
    }
}
