package com.melvarel.sdk;

import android.graphics.Bitmap;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import com.google.gson.reflect.TypeToken;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Content displayed by an <code>SMInAppContentFragment</code>.
 */
public class SMInAppContent extends BaseMessage implements Externalizable {

    /**
     * Written first in writeExternal; readers only expect the download flag and image when it is
     * at least 1.5.
     */
    double smVersion = 3.4;
    String category = "";
    SMLink[] links = null;
    boolean hasBeenSeen = false;
    boolean hasBeenFirstSeenInCurrentSession = false;
    boolean downloadFlag = false;
    /**
     * Transient: the image travels as encoded bytes in writeExternal instead of default
     * serialization.
     */
    transient Bitmap image = null;

    SMContentType type;
    long creationDate;
    long expirationDate;
    DisplayMode displayMode;

    public SMInAppContent() {
    }

    /**
     * Builds content from a JSON payload, optionally nested under "sm"; missing keys keep
     * defaults, and any parse error is logged, leaving a partly filled object.
     */
    public SMInAppContent(String data) {
        Gson gson = new Gson();
        try {
            JSONObject htmlDataOfflinePushJson = new JSONObject(data);
            if (!htmlDataOfflinePushJson.isNull("sm")) {
                htmlDataOfflinePushJson = htmlDataOfflinePushJson.getJSONObject("sm");
            }

            if (!htmlDataOfflinePushJson.isNull("title")) {
                this.title = htmlDataOfflinePushJson.getString("title");
            }

            if (!htmlDataOfflinePushJson.isNull("body")) {
                this.body = htmlDataOfflinePushJson.getString("body");
            }

            if (!htmlDataOfflinePushJson.isNull("id")) {
                this.id = htmlDataOfflinePushJson.getString("id");
            }

            if (!htmlDataOfflinePushJson.isNull("type")) {
                this.type = gson.fromJson(htmlDataOfflinePushJson.get("type").toString(), SMContentType.class);
            }

            if (!htmlDataOfflinePushJson.isNull("category")) {
                this.category = htmlDataOfflinePushJson.getString("category");
            }

            if (!htmlDataOfflinePushJson.isNull("creation")) {
                Object creation = htmlDataOfflinePushJson.get("creation");
                // Dates arrive either as numbers or as strings that parseDate converts.
                if (creation instanceof Long)
                    this.creationDate = (long) creation;
                else this.creationDate = parseDate((String) creation);
            }

            if (!htmlDataOfflinePushJson.isNull("expiration")) {
                Object expiration = htmlDataOfflinePushJson.get("expiration");
                if (expiration instanceof Long)
                    this.expirationDate = (long) expiration;
                else this.expirationDate = parseDate((String) expiration);
            }

            // Accepts both "display-mode" and "display_mode"; the hyphenated key wins when both
            // exist.
            if (!htmlDataOfflinePushJson.isNull("display-mode") || !htmlDataOfflinePushJson.isNull("display_mode")) {
                this.displayMode = !htmlDataOfflinePushJson.isNull("display-mode") ? gson.fromJson(htmlDataOfflinePushJson.get("display-mode").toString(), DisplayMode.class) :
                        gson.fromJson(htmlDataOfflinePushJson.getString("display_mode"), DisplayMode.class);
            }

            if (!htmlDataOfflinePushJson.isNull("data")) {
                String dataJsonString = htmlDataOfflinePushJson.getString("data");
                // An empty data string leaves data untouched rather than parsing it.
                if (!dataJsonString.equals("")) {
                    this.data = gson.fromJson(dataJsonString, new TypeToken<Hashtable<String, String>>(){}.getType());
                }
            }

            // Accepts both "links" and "lnks"; "links" wins when both are present.
            if (!htmlDataOfflinePushJson.isNull("lnks") || !htmlDataOfflinePushJson.isNull("links")) {
                String linksJsonString = !htmlDataOfflinePushJson.isNull("links") ? htmlDataOfflinePushJson.getString("links") :
                        htmlDataOfflinePushJson.getString("lnks");
                if (!linksJsonString.equals("")) {
                    this.links = gson.fromJson(linksJsonString, SMLink[].class);
                }
            }

            if (!htmlDataOfflinePushJson.isNull("download")) {
                // Only the value 1 sets the download flag; any other number clears it.
                this.downloadFlag = htmlDataOfflinePushJson.getInt("download") == 1;
            }

            // Set only when parsing reaches the end without an exception.
            this.logicalType = LogicalType.inAppContent;
        } catch (Exception e) {
            SMLog.e("SM_SDK", e.getMessage(), e);
        }
    }

    BitmapHelper bitmapHelper() {
        return new BitmapHelper();
    }

    /**
     * Identity is the id alone, so id must be non-null; content with the same id from different
     * payloads counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SMInAppContent that = (SMInAppContent) o;
        return id.equals(that.id);
    }

    /**
     * Returns the body of the content.
     *
     * @return The body of the content.
     */

    public String getBody() {
        return body;
    }

    /**
     * Returns the category of the content.
     *
     * @return The category of the content.
     */

    public String getCategory() {
        return category;
    }

    /**
     * Returns the creation date of the content.
     *
     * @return The creation date of the content.
     */

    public long getCreationDate() {
        return creationDate;
    }

    /**
     * Returns the display mode of the content.
     *
     * @return The display mode of the content.
     */

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns the expiration date of the content.
     *
     * @return The expiration date of the content.
     */

    public long getExpirationDate() {
        return expirationDate;
    }

    /**
     * Returns the Id of the content.
     *
     * @return The Id of the content.
     */

    public String getId() {
        return id;
    }

    /**
     * Returns the Image of the content.
     *
     * @return The Image of the content.
     */

    public Bitmap getImage() {
        return image;
    }

    /**
     * Returns the links of the content.
     *
     * @return The links of the content.
     */

    public SMLink[] getLinks() {
        return links;
    }

    /**
     * Returns the title of the content.
     *
     * @return The title of the content.
     */

    public String getTitle() {
        return title;
    }

    /**
     * Returns the type of the content.
     *
     * @return The type of the content.
     */

    public SMContentType getType() {
        return type;
    }

    /**
     * Indicates whether the content has been opened for the first time in the current session.
     *
     * @return Whether this content has been opened for the first time in the current session.
     */

    public boolean hasBeenFirstSeenInCurrentSession() {
        return hasBeenFirstSeenInCurrentSession;
    }

    /**
     * Indicates whether the content has been opened at least once.
     *
     * @return Whether this content has been opened at least once.
     */

    public boolean hasBeenSeen() {
        return hasBeenSeen;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Field order must match writeExternal exactly; a reorder on one side breaks reading of stored
     * data.
     */
    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        Double smVersion = (double) objectInput.readObject();
        title = (String) objectInput.readObject();
        body = (String) objectInput.readObject();
        id = (String) objectInput.readObject();
        type = (SMContentType) objectInput.readObject();
        category = (String) objectInput.readObject();
        creationDate = (long) objectInput.readObject();
        expirationDate = (long) objectInput.readObject();
        logicalType = (LogicalType) objectInput.readObject();
        displayMode = (DisplayMode) objectInput.readObject();
        hasBeenSeen = (boolean) objectInput.readObject();
        //noinspection unchecked
        data = (Hashtable<String, String>) objectInput.readObject();
        links = (SMLink[]) objectInput.readObject();
        // Data written before version 1.5 stops after the links.
        if (smVersion >= 1.5) {
            downloadFlag = (boolean) objectInput.readObject();
            // Image bytes are read only while the stream still has data available.
            if (objectInput.available() != 0) {
                byte[] imageBytes = (byte[]) objectInput.readObject();
                image = bitmapHelper().decode(imageBytes);
            }
        }
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeObject(smVersion);
        objectOutput.writeObject(title);
        objectOutput.writeObject(body);
        objectOutput.writeObject(id);
        objectOutput.writeObject(type);
        objectOutput.writeObject(category);
        objectOutput.writeObject(creationDate);
        objectOutput.writeObject(expirationDate);
        objectOutput.writeObject(logicalType);
        objectOutput.writeObject(displayMode);
        objectOutput.writeObject(hasBeenSeen);
        objectOutput.writeObject(data);
        objectOutput.writeObject(links);
        objectOutput.writeObject(downloadFlag);
        byte[] imageBytes = bitmapHelper().encode(image);
        objectOutput.writeObject(imageBytes);
    }

    /**
     * Each mode is parsed from its number or its word, so "0" and "once" both give OnlyOnce.
     */
    public enum DisplayMode {
        @SerializedName(value = "0", alternate = {"once"})
        OnlyOnce,
        @SerializedName(value = "1", alternate = {"always"})
        UntilReplaced
    }
}
