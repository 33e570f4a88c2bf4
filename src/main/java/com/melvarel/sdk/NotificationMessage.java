/*
 * Builds a push notification message from a push payload that arrives as WorkManager Data, a
 * Bundle or a serialized JSON string; all three paths go through initNotif. initNotif reads the
 * "aps" alert, badge and sound, then the action buttons, media, main action and display type. It
 * then runs the inherited parseJson on the "sm" object and fills an empty title or body from the
 * alert text, and an empty alert title from the title. When "sm" carries an encryption token, it
 * decrypts the text fields with the SDK key, or replaces them with a placeholder when that cannot
 * be done. The static helpers copy the same six keys between Data, Bundle and JSON, and
 * externalization uses its own versioned field order.
 */
package com.melvarel.sdk;

import android.os.Bundle;

import androidx.work.Data;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

import org.json.JSONObject;

class NotificationMessage extends InternalInAppMessage {
    /**
     * Version of the object, for serialization to keep compatible
     */
    double version2 = 4.5;

    /**
     * Main/Alert title, this corresponds to the "title" key of the "alert" object inside "aps"
     */
    String alertTitle = "";

    /**
     * Main/Alert body, this corresponds to the "body" key of the "alert" object inside "aps"
     */
    String alertBody = "";

    /**
     * Notification displayType
     */
    DisplayType displayType;

    /**
     * The number to display on the app icon
     */
    int badge = 0;

    /**
     * The sound to play
     */
    String sound = "";

    /**
     * Media url
     */
    String mediaUrl = "";

    /**
     * Media type
     */
    String mediaType = "";

    /**
     * List of buttons/links for the message sent in the push
     */
    SMNotificationButton[] actionButtons;

    /**
     * The main button details
     */
    SMNotificationButton mainButton;

    /**
     * Set when the message is encrypted but no encryption key is available
     */
    boolean encryptionFailed = false;

    public NotificationMessage() {
    }

    NotificationMessage(Data remoteMessage) {
        // Each JSON-bearing value is parsed to a JSONObject. A missing or empty key gives null
        // there.
        initNotif(getJSONObject(remoteMessage.getString("aps")), remoteMessage.getString("pushType"), remoteMessage.getString("btn"),
                getJSONObject(remoteMessage.getString("pushMedia")), remoteMessage.getString("mainAction"),
                getJSONObject(remoteMessage.getString("sm")));

        logicalType = BaseMessage.LogicalType.push;
    }

    NotificationMessage(Bundle remoteMessageBundle) {
        initNotif(getJSONObject(remoteMessageBundle.getString("aps")),
                remoteMessageBundle.getString("pushType") != null ? remoteMessageBundle.getString("pushType") : null,
                remoteMessageBundle.getString("btn"), getJSONObject(remoteMessageBundle.getString("pushMedia")),
                remoteMessageBundle.getString("mainAction"), getJSONObject(remoteMessageBundle.getString("sm")));

        logicalType = BaseMessage.LogicalType.push;
    }

    NotificationMessage(String pSerialized) {
        try {
            JSONObject json = new JSONObject(pSerialized);
            // "aps" and "sm" are required here. If either is missing, getJSONObject throws and the
            // message stays empty apart from a log line.
            initNotif(json.getJSONObject("aps"), json.isNull("pushType") ? null : json.getString("pushType"),
                    json.isNull("btn") ? null : json.getString("btn"),
                    json.isNull("pushMedia") ? null : json.getJSONObject("pushMedia"),
                    json.isNull("mainAction") ? null : json.getString("mainAction"), json.getJSONObject("sm"));
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Error while deserializing", e);
        }
    }

    static Bundle dataToBundle(Data data) {
        Bundle bundle = new Bundle();

        // Absent keys become null entries in the Bundle.
        bundle.putString("aps", data.getString("aps"));
        bundle.putString("pushType", data.getString("pushType"));
        bundle.putString("pushMedia", data.getString("pushMedia"));
        bundle.putString("btn", data.getString("btn"));
        bundle.putString("mainAction", data.getString("mainAction"));
        bundle.putString("sm", data.getString("sm"));

        return bundle;
    }

    static Bundle bundleFromJson(String json) {
        Bundle bundle = new Bundle();

        try {
            JSONObject jsonData = new JSONObject(json);

            // If "aps" or "sm" is missing, the catch returns the bundle with only what was copied
            // so far. The four optional keys are added only when non-null.
            bundle.putString("aps", jsonData.getString("aps"));
            bundle.putString("sm", jsonData.getString("sm"));
            if (!jsonData.isNull("pushType"))
                bundle.putString("pushType", jsonData.getString("pushType"));
            if (!jsonData.isNull("pushMedia"))
                bundle.putString("pushMedia", jsonData.getString("pushMedia"));
            if (!jsonData.isNull("btn"))
                bundle.putString("btn", jsonData.getString("btn"));
            if (!jsonData.isNull("mainAction"))
                bundle.putString("mainAction", jsonData.getString("mainAction"));
        } catch (Exception e) {
            SMLog.e("SM_SDK", "Could not create a bundle from the json string", e);
        }

        return bundle;
    }

    static Data.Builder toWorkData(Bundle extras) {
        Data.Builder builder = new Data.Builder();

        builder.putString("aps", extras.getString("aps"));
        builder.putString("pushType", extras.getString("pushType"));
        builder.putString("pushMedia", extras.getString("pushMedia"));
        builder.putString("btn", extras.getString("btn"));
        builder.putString("mainAction", extras.getString("mainAction"));
        builder.putString("sm", extras.getString("sm"));

        return builder;
    }

    /**
     * Returns null for null, empty or malformed text, so callers must accept a null JSONObject.
     */
    private JSONObject getJSONObject(String jsonString) {
        JSONObject json = null;

        if (jsonString != null && !jsonString.equals("")) {
            try {
                json = new JSONObject(jsonString);
            } catch (Exception e) {
                SMLog.e("SM_SDK", "Error while deserializing \"" + jsonString + "\"", e);
            }
        }

        return json;
    }

    private void initNotif(JSONObject notificationJSON, String type, String buttons, JSONObject pushMedia,
                           String mainAction, JSONObject smJSON) {
        Gson json = new Gson();

        try {
            // A null notificationJSON or a missing "alert" throws here and is caught at the end,
            // so nothing from this payload gets parsed.
            JSONObject alert = notificationJSON.getJSONObject("alert");
            if (!alert.isNull("title"))
                alertTitle = alert.getString("title");

            if (!alert.isNull("body"))
                alertBody = alert.getString("body");

            if (!notificationJSON.isNull("badge"))
                badge = notificationJSON.getInt("badge");

            if (!notificationJSON.isNull("sound"))
                sound = notificationJSON.getString("sound");

            if (buttons != null && !buttons.equals("")) {
                actionButtons = json.fromJson(buttons, SMNotificationButton[].class);
            }

            if (pushMedia != null) {
                // A missing "url" throws and aborts the rest of initNotif, while a missing "type"
                // is only logged and leaves mediaType empty.
                mediaUrl = pushMedia.getString("url");
                try {
                    mediaType = String.valueOf(pushMedia.getInt("type"));
                } catch (Exception ex) {
                    SMLog.e("SM_SDK", "Could not retrieve push media type from " + pushMedia, ex);
                }
            }

            if (mainAction != null && !mainAction.equals("")) {
                SMNotificationButton testAction = json.fromJson(mainAction, SMNotificationButton.class);

                // A main action whose action is simple is dropped, so mainButton stays null.
                if (testAction.action != SMLinkAction.simple)
                    mainButton = testAction;
            }

            // The push type is a number in text form, for example "1" gives ShowInApp. A number
            // outside -1..1 gives null.
            if (type != null && !type.equals(""))
                displayType = DisplayType.fromInteger(Integer.parseInt(type));

            // parseJson must run before the fallbacks below, because it may set title and body
            // from "sm".
            parseJson(smJSON);

            // Alert text fills the message text only when "sm" had no key of its own. For example,
            // "sm" without a title and an alert title "Hi" gives title "Hi".
            if (smJSON.isNull("title") && alertTitle != null && !alertTitle.equals(""))
                title = alertTitle;

            if (!title.equals("") && alertTitle != null && alertTitle.equals(""))
                alertTitle = title;

            if (smJSON.isNull("body") && alertBody != null && !alertBody.equals(""))
                body = alertBody;

            if (!smJSON.isNull("encrypt")) {
                JSONObject encrypt = smJSON.getJSONObject("encrypt");

                if (!encrypt.isNull("token")) {
                    // With a key, every text field is decrypted in place and the method returns,
                    // so no masking happens. A decryption exception falls through to
                    // maskEncryptedFields. Without a key, the flag is set and the fields are
                    // masked.
                    if (SMManager.encryptionKey != null && !SMManager.encryptionKey.isEmpty()) {
                        try {
                            CryptographyHelper crypto = new CryptographyHelper();
                            crypto.init(SMManager.encryptionKey, encrypt.getString("token"));

                            alertTitle = crypto.decrypt(alertTitle);
                            alertBody = crypto.decrypt(alertBody);

                            if (mainButton != null)
                                mainButton.value = crypto.decrypt(mainButton.value);

                            if (actionButtons != null) {
                                for (SMNotificationButton btn : actionButtons) {
                                    btn.label = crypto.decrypt(btn.label);
                                    btn.value = crypto.decrypt(btn.value);
                                }
                            }

                            title = crypto.decrypt(title);
                            body = crypto.decrypt(body);

                            if (this.buttons != null) {
                                for (SMNotificationButton btn : this.buttons) {
                                    btn.label = crypto.decrypt(btn.label);
                                    btn.value = crypto.decrypt(btn.value);
                                }
                            }

                            return;
                        } catch (Exception e) {
                        }
                    } else {
                        encryptionFailed = true;
                    }

                    maskEncryptedFields();
                }
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", e.getMessage(), e);
        }
    }

    /**
     * Push action buttons keep their values and only get the label replaced. In-message buttons
     * get both label and value replaced. mainButton is left unchanged.
     */
    void maskEncryptedFields() {
        final String label = "(Encrypted)";

        alertTitle = label;
        alertBody = label;

        if (actionButtons != null) {
            for (SMNotificationButton btn : actionButtons) {
                btn.label = label;
            }
        }

        title = label;
        body = label;

        if (buttons != null) {
            for (SMNotificationButton btn : buttons) {
                btn.label = btn.value = label;
            }
        }
    }

    @Override
    public void readExternal(ObjectInput input) {
        try {
            // Streams below 1.5 carry a boolean in-app flag right after data. From 1.4 on, a
            // logicalType object follows badge and overrides it. Each later group is read only
            // when the stored version reaches it. Creation and expiration dates are neither
            // written nor read here. Any read failure is logged and keeps the fields read so far.
            double tempVersion = (double) input.readObject();

            alertTitle = (String) input.readObject();
            alertBody = (String) input.readObject();

            title = (String) input.readObject();
            body = (String) input.readObject();
            id = (String) input.readObject();

            messageType = (SMMessageType) input.readObject();
            receptionDate = (long) input.readObject();
            buttons = (SMNotificationButton[]) input.readObject();
            data = (Hashtable<String, String>) input.readObject();

            if (tempVersion < 1.5)
                logicalType = ((boolean) input.readObject()) ? BaseMessage.LogicalType.inAppMessage : BaseMessage.LogicalType.push;

            sound = (String) input.readObject();
            badge = (Integer) input.readObject();

            if (tempVersion >= 1.4)
                logicalType = (BaseMessage.LogicalType) input.readObject();

            if (tempVersion >= 1.5) {
                mediaUrl = (String) input.readObject();
                mediaType = (String) input.readObject();
                actionButtons = (SMNotificationButton[]) input.readObject();
                mainButton = (SMNotificationButton) input.readObject();
                displayType = (DisplayType) input.readObject();
            }

            if (tempVersion >= 3.4) {
                mapMarkers = (SMMapMarker[]) input.readObject();
            }

            if (tempVersion >= 4.5) {
                profile = (String) input.readObject();

                metadata = (String) input.readObject();
                tags = (String[]) input.readObject();
            }
        } catch (Exception e) {
            SMLog.e("SM_SDK", "NotificationMessage : error while deserializing", e);
        }
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // The order here must mirror readExternal. badge is autoboxed to Integer, which
        // readExternal casts back.
        output.writeObject(version2);

        output.writeObject(alertTitle);
        output.writeObject(alertBody);

        output.writeObject(title);
        output.writeObject(body);
        output.writeObject(id);

        output.writeObject(messageType);
        output.writeObject(receptionDate);
        output.writeObject(buttons);
        output.writeObject(data);

        output.writeObject(sound);
        output.writeObject(badge);

        //version 1.4
        output.writeObject(logicalType);

        //version 1.5
        output.writeObject(mediaUrl);
        output.writeObject(mediaType);
        output.writeObject(actionButtons);
        output.writeObject(mainButton);
        output.writeObject(displayType);

        // version 3.4
        output.writeObject(mapMarkers);

        // version 4.5
        output.writeObject(profile);
        output.writeObject(metadata);
        output.writeObject(tags);
    }

    enum DisplayType {
        Hidden(-1),
        NotificationOnly(0),
        ShowInApp(1);

        private final int id;

        DisplayType(int id) {
            this.id = id;
        }

        /**
         * Maps the number in the payload to a constant. Any other number returns null, leaving
         * displayType unset.
         */
        public static DisplayType fromInteger(int x) {
            switch (x) {
                case -1:
                    return Hidden;
                case 0:
                    return NotificationOnly;
                case 1:
                    return ShowInApp;
            }
            return null;
        }

        public int getValue() {
            return id;
        }
    }
}
