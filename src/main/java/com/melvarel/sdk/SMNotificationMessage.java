package com.melvarel.sdk;

import android.os.Bundle;

/**
 * Public read-only view over the fields of NotificationMessage. Every getter returns the field
 * itself, so arrays are not copied.
 */
@SuppressWarnings("unused")
/**
 * Model class for a push or IAM
 */
public class SMNotificationMessage extends NotificationMessage {

    public SMNotificationMessage() {
    }

    /**
     * Parses the message from its string form in NotificationMessage.
     */
    SMNotificationMessage(String message) {
        super(message);
    }

    /**
     * Builds the message from push extras through NotificationMessage.
     */
    SMNotificationMessage(Bundle extras) {
        super(extras);
    }

    /**
     * Body of the message
     *
     * @return Body of the message
     */
    public String getIAMBody() {
        return body;
    }

    /**
     * Array of {@link SMNotificationButton}
     *
     * @return Array of {@link SMNotificationButton}
     */
    public SMNotificationButton[] getIAMButtons() {
        return buttons;
    }

    /**
     * Array of {@link SMMapMarker}
     *
     * @return Array of {@link SMMapMarker}
     */
    public SMMapMarker[] getIAMMarkers() {
        return mapMarkers;
    }

    /**
     * Title of the message
     *
     * @return Title of the message
     */
    public String getIAMTitle() {
        return title;
    }

    /**
     * Type of the message
     *
     * @return {@link SMMessageType}
     */
    public SMMessageType getIAMType() {
        return messageType;
    }

    /**
     * Technical unique identifier of the message
     *
     * @return Technical unique identifier of the message
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the button that is clicked if the user clicks on the main button of the notification
     *
     * @return {@link SMNotificationButton}
     */
    public SMNotificationButton getMainAction() {
        return mainButton;
    }

    /**
     * Type of the media included in the notification
     *
     * @return Type of the media included in the notification
     */
    public String getMediaType() {
        return mediaType;
    }

    /**
     * Url defined for the media of the notification
     *
     * @return Url defined for the media of the notification
     */
    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Body of the notification
     *
     * @return Body of the notification
     */
    public String getNotificationBody() {
        return alertBody;
    }

    /**
     * Array of {@link SMNotificationButton}
     *
     * @return Array of {@link SMNotificationButton}
     */
    public SMNotificationButton[] getNotificationButtons() {
        return actionButtons;
    }

    /**
     * Title of the notification
     *
     * @return Title of the notification
     */
    public String getNotificationTitle() {
        return alertTitle;
    }
}
