/*
 * Holds an in-app message parsed from a JSON payload and saves it through Java externalization.
 * The string constructor parses the text, steps into an "sm" object when one is present, and
 * passes the result to parseJson. parseJson sets title, body, id, type, data, buttons, dates and
 * context fields, each only when its key is non-null. writeExternal writes the full field set
 * after a version number. readExternal reads in the same order but reads the later groups only
 * when the stored version is high enough, so older streams still load.
 */
package com.melvarel.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Type;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class InternalInAppMessage extends BaseMessage implements Externalizable {
    /**
     * Version of the object, for serialization to keep compatible
     */
    double version = 4.5;

    SMMessageType messageType;

    /**
     * List of buttons/links for the message
     */
    SMNotificationButton[] buttons = null;

    long receptionDate = 0;

    /**
     * Contain marker information for Map messages
     */
    SMMapMarker[] mapMarkers = null;

    long creationDate = 0;
    long expirationDate = 0;

    /**
     * The targeted profile
     */
    String profile = "";

    /**
     * Optional metadata from the message context
     */
    String metadata = "";

    /**
     * The tags from the message context
     */
    String[] tags = null;

    public InternalInAppMessage() {
    }

    /**
     * On bad input the parse error is only logged, so the object can be partly filled: keys
     * reached before the error are set and the rest keep their defaults.
     */
    InternalInAppMessage(String pDatasJson) {
        init(pDatasJson);
        logicalType = BaseMessage.LogicalType.inAppMessage;
    }

    private void init(String pDatas) {
        try {
            JSONObject datasJSON = new JSONObject(pDatas);

            // Use the "sm" object when present, otherwise the root object
            if (!datasJSON.isNull("sm"))
                datasJSON = datasJSON.getJSONObject("sm");

            parseJson(datasJSON);
        } catch (Exception e) {
            SMLog.e("SM_SDK", e.getMessage(), e);
        }
    }

    void parseJson(JSONObject pDatasJSON) throws JSONException {
        Gson json = new Gson();
        if (!pDatasJSON.isNull("title"))
            title = pDatasJSON.getString("title");

        if (!pDatasJSON.isNull("body")) {
            body = pDatasJSON.getString("body");
            // Type 4 bodies carry a JSON array of map markers instead of text. For example, type 4
            // with body "[{...}]" fills mapMarkers and clears body. The instanceof Integer check
            // keeps a string-valued type such as "4" off this path.
            if (!body.isEmpty() && !pDatasJSON.isNull("type") && pDatasJSON.get("type") instanceof Integer && pDatasJSON.getInt("type") == 4) {
                mapMarkers = json.fromJson(body, SMMapMarker[].class);
                body = "";
            }
        }

        if (!pDatasJSON.isNull("id"))
            id = pDatasJSON.getString("id");

        if (!pDatasJSON.isNull("type"))
            messageType = json.fromJson(pDatasJSON.get("type").toString(), SMMessageType.class);

        if (!pDatasJSON.isNull("data")) {
            String jsonData = pDatasJSON.get("data").toString();
            if (!jsonData.equals("")) {
                // A TypeToken is needed because a plain Class cannot carry the generic
                // Hashtable<String, String> type to Gson.
                Type type = new TypeToken<Hashtable<String, String>>() {
                }.getType();
                data = json.fromJson(jsonData, type);
            }
        }

        if (!pDatasJSON.isNull("btn") || !pDatasJSON.isNull("links")) {
            // When both keys are present "links" wins; "btn" is read only when "links" is null.
            String jsonButton = (pDatasJSON.isNull("links") ? pDatasJSON.get("btn").toString() : pDatasJSON.get("links").toString());
            if (!jsonButton.equals("")) {
                buttons = json.fromJson(jsonButton, SMNotificationButton[].class);
            }
        }

        if (!pDatasJSON.isNull("creation")) {
            Object value = pDatasJSON.get("creation");
            // A Long is stored as is; any other value is cast to String and converted by
            // parseDate.
            creationDate = (value instanceof Long) ? (long) value : parseDate((String) value);
        }

        if (!pDatasJSON.isNull("expiration")) {
            Object value = pDatasJSON.get("expiration");
            expirationDate = (value instanceof Long) ? (long) value : parseDate((String) value);
        }

        // The context object supplies the metadata text, the tags (a JSON array decoded by Gson)
        // and the targeted profile.
        if (!pDatasJSON.isNull("context")) {
            JSONObject context = pDatasJSON.getJSONObject("context");

            if (!context.isNull("metadata"))
                metadata = context.getString("metadata");

            if (!context.isNull("tags")) {
                String jsonTags = context.get("tags").toString();

                if (!jsonTags.equals(""))
                    tags = json.fromJson(jsonTags, String[].class);
            }

            if (!context.isNull("profile")) {
                profile = context.getString("profile");
            }
        }
    }

    public long getCreationDate() {
        return creationDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public long getReceptionDate() {
        return receptionDate;
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // The version read first decides which optional groups follow. A stream written at 3.4
        // carries markers and dates but no profile, metadata or tags, so those keep their
        // defaults.
        double tempVersion = (double) input.readObject();

        title = (String) input.readObject();
        body = (String) input.readObject();
        id = (String) input.readObject();

        messageType = (SMMessageType) input.readObject();
        receptionDate = (long) input.readObject();
        buttons = (SMNotificationButton[]) input.readObject();
        data = (Hashtable<String, String>) input.readObject();
        logicalType = (BaseMessage.LogicalType) input.readObject();

        if (tempVersion >= 3.4) {
            mapMarkers = (SMMapMarker[]) input.readObject();
            creationDate = (long) input.readObject();
            expirationDate = (long) input.readObject();
        }
        if (tempVersion >= 4.5) {
            profile = (String) input.readObject();
            metadata = (String) input.readObject();
            tags = (String[]) input.readObject();
        }
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // The order here must match readExternal exactly; the long and double values are boxed by
        // writeObject and cast back on read.
        output.writeObject(version);

        output.writeObject(title);
        output.writeObject(body);
        output.writeObject(id);

        output.writeObject(messageType);
        output.writeObject(receptionDate);
        output.writeObject(buttons);
        output.writeObject(data);
        output.writeObject(logicalType);
        output.writeObject(mapMarkers);
        output.writeObject(creationDate);
        output.writeObject(expirationDate);

        output.writeObject(profile);
        output.writeObject(metadata);
        output.writeObject(tags);
    }
}
