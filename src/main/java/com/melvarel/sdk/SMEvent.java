package com.melvarel.sdk;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;
import java.util.Objects;
import java.util.UUID;

/**
 * SMEvent is the basic class used to create events.<br/>
 * Conversions, interactions with Push, specific user events and so on are underneath SMEvent.<br/>
 */
public  class SMEvent implements Externalizable{
	/**
	 * SMEvent version - (Used for serialization).
	 */
	double	version = 4.5;
	/**
	 * Delivery attempt count, starting at 1.
	 */
	int		attempts = 1;
	Status	status = Status.Sending;
	UUID 	uniqueId = UUID.randomUUID();
	String eventName = "SLGNT_CUSTOM_EVENT";

	/**
	 * User Profile ( Added in version 4.5 )
	 */
	public String	Profile ="";

	/**
	 * Type of the action that was performed.
	 * @see SMEventActionEnum
	 */
	SMEventActionEnum	actionType =  SMEventActionEnum.UserCustomEvent;

	/**
	 * Hashtable that holds the data associated with the event.
	 */
	public Hashtable<String, String>	Data;

	/**
	 * Timestamp of when the event was created.
	 */
	long						timestamp;

	/**
	 * Callback used to give you the result of the event that was notified ( determines if the event could be sent to the server )
	 */
	public SMCallback				Callback;

	/**
	 * Constructs a new SMEvent with the specified Hashtable.<br/>
	 * <strong>note</strong>: Consider the too old deprecated SMEvent object which is still available, it is recommended to use this method instead.
	 * @param eventName name of the event to declare ( {@link #eventName}
	 * @param profile the profile to whom this event will be delivered ( {@link #Profile}
	 * @param data A Hashtable to include in the event ( {@link #Data}
	 * @param callback A callback to return the status of the delivered event.
	 * @see SMCallback
	 */
	public SMEvent(String eventName,String profile, Hashtable<String, String> data, SMCallback callback) {
		super();
		this.Data = data;
		this.Callback = callback;
		this.timestamp =  getCurrentTime();
		if (eventName != null && !eventName.equals("")) {
			this.eventName = eventName;
		}
		this.Profile= profile;
	}

	/**
	 * Constructs a new SMEvent with the specified Hashtable. The event will directed to the default User Profile.<br/>
	 * <strong>note</strong>: Consider the too old deprecated SMEvent object which is still available, it is recommended to use this method instead.
	 * @param eventName name of the event to declare ( {@link #eventName}
	 * @param data A Hashtable to include in the event ( {@link #Data}
	 * @param callback A callback to return the status of the delivered event.
	 * @see SMCallback
	 */
	public SMEvent(String eventName, Hashtable<String, String> data, SMCallback callback) {
		super();
		this.Data = data;
		this.Callback = callback;
		this.timestamp =  getCurrentTime();
		if (eventName != null && !eventName.equals("")) {
			this.eventName = eventName;
		}
	}

	/**
	 * Constructs a new SMEvent with the specified Hashtable. The event will directed to the default User Profile.<br/>
	 * <strong>note</strong>: consider replacing this by the SMEvent(String eventName, Hashtable<String, String> data, SMCallback callback) constructor
	 * @param data A Hashtable to include in the event ( {@link #Data}
	 * @param callback A callback to return the status of the delivered event.
	 * @see SMCallback
	 */
	@Deprecated
	public SMEvent(Hashtable<String, String> data, SMCallback callback) {
		super();
		this.Data = data;
		this.Callback = callback;
		this.timestamp =  getCurrentTime();
	}

    /**
     * Empty constructor for Serializable
     */
    public SMEvent() {
        super();
        // Fields are overwritten by readExternal when restored.
        timestamp =  getCurrentTime();
    }

	/**
	 * Returns the type of the action that was performed.
	 * @see SMEventActionEnum
	 */
	protected SMEventActionEnum getActionType () {
		return actionType;
	}

  long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Returns the status of the event.
	 * @see Status
	 * @hide
	 */
	protected Status getStatus() {
		return status;
	}

	/**
	 * Sets the status of the event.
	 * @param status The status of the event
	 * @see Status
	 * @hide
	 */
	protected void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * uniqueId is random per instance, so two separately built events are never equal even with
	 * the same data.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SMEvent smEvent = (SMEvent) o;

		if (timestamp != smEvent.timestamp) return false;
		if (actionType != smEvent.actionType) return false;
		if (!Objects.equals(uniqueId, smEvent.uniqueId)) return false;
		if (!eventName.equals(smEvent.eventName)) return false;
		// Profile is assumed non-null; events built with a null profile would fail here and in
		// hashCode.
		if (!Profile.equals(smEvent.Profile)) return false;
		return Objects.equals(Data, smEvent.Data);
	}

	@Override
	public int hashCode() {
		int result = (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + actionType.hashCode();
		result = 31 * result + (Data != null ? Data.hashCode() : 0);
		result = 31 * result + uniqueId.hashCode();
		result = 31 * result + eventName.hashCode();
		result = 31 * result + Profile.hashCode();

		return result;
	}

	@Override
	public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException {
		try {
			double streamVersion = ((Double)stream.readObject()).doubleValue();

			actionType = (SMEventActionEnum)stream.readObject();

			@SuppressWarnings("unchecked")
			Hashtable<String, String> tmpData = (Hashtable<String, String>) stream.readObject();
			Data = tmpData;

			timestamp = ((Long)stream.readObject()).longValue();

			// Versions below 1.43 had no attempt count; below 4.0 no id or name; below 4.5 no
			// profile.
			if (streamVersion >= 1.43) {
				attempts =  ((Integer)stream.readObject()).intValue();
			}
			if (streamVersion >= 4.0 ) {
				uniqueId = (UUID) stream.readObject();
				eventName = (String) stream.readObject();
			}
			if (streamVersion >= 4.5 ) {
				Profile = (String) stream.readObject();
			}

		} catch (Exception e) {
			SMLog.e("SM_SDK", "Error while deserializing event", e);
		}
		// Every restored event is marked Failed so it is treated as not yet delivered.
		status = Status.Failed;

	}

	@Override
	public void writeExternal(ObjectOutput stream) throws IOException {
		// The version must be written first, since readers branch on it; any new field must be
		// appended with a version bump.
		stream.writeObject(Double.valueOf(version));
		stream.writeObject(actionType);
		stream.writeObject(Data);
		stream.writeObject(Long.valueOf(timestamp));
		stream.writeObject(Integer.valueOf(attempts));
		stream.writeObject(uniqueId);
		stream.writeObject(eventName);
		stream.writeObject(Profile);
	}

	/**
	 * Status of the event.<br/>
	 * It allowed to know if the event could be delivered on the server.<br/>
	 * <ul>
	 * <li>{@link #Failed} : The event could <strong>not</strong> be sent to the server.</li>
	 * <li>{@link #Sending} : The event is ready / or being sent to the server.</li>
	 * </ul>
	 * @hide
	 */
	enum Status {
		/**
		 * The event could <strong>not</strong> be sent to the server.
		 */
		Failed,
		/**
		 * The event is ready / or being sent to the server.
		 */
		Sending;
	}

}
