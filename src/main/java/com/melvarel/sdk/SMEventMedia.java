/*
 * Holds a media response to a message: raw media bytes, a text answer, or both, on top of the
 * button-click event data, with the action type set to MediaEvent. equals and hashCode extend the
 * parent's with media, medias, text and mediaSent, and compare the byte array by content.
 * Serialization writes the parent's fields first, then a version number, then this class's fields.
 * readExternal must consume them in that same order.
 */
package com.melvarel.sdk;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Hashtable;

class SMEventMedia extends SMEventButtonClick {
    static final long  serialVersionUID	= 1L;
    byte[] media;
    String medias = "";
    double smVersion = 1.3;
    String text;
    /**
     * Only the text-only constructor sets this to true; both constructors that take bytes leave it
     * false.
     */
    boolean mediaSent = false;

    /**
     * Default class constructor.
     */
    public SMEventMedia() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SMEventMedia that = (SMEventMedia) o;

        if (mediaSent != that.mediaSent) return false;
        // Arrays.equals compares contents, so separate arrays holding equal bytes match, and two
        // null arrays match too.
        if (!Arrays.equals(media, that.media)) return false;
        if (medias != null ? !medias.equals(that.medias) : that.medias != null) return false;
        return !(text != null ? !text.equals(that.text) : that.text != null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (media != null ? Arrays.hashCode(media) : 0);
        result = 31 * result + (medias != null ? medias.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (mediaSent ? 1 : 0);
        return result;
    }

    //region Externalizable

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // The parent's data is read first because writeExternal writes it first.
        super.readExternal(input);
        // The stored version is read and discarded
        ((Double) input.readObject()).doubleValue();
        this.media = (byte[]) input.readObject();
        this.medias = (String) input.readObject();
        this.text = (String) input.readObject();
        // The flag was written as a boxed Boolean by writeObject, so it is read back as an object
        // and unboxed.
        this.mediaSent = (Boolean) input.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // The version is written as a boxed Double so that readExternal can read it with
        // readObject, even though the reader throws it away.
        out.writeObject(smVersion);
        out.writeObject(media);
        out.writeObject(medias);
        out.writeObject(text);
        out.writeObject(mediaSent);
    }
    //endregion

    /**
     * Class constructor.
     *
     * @param pushId         The push event ID.
     * @param messageId      A valid message ID for current event.
     * @param logicalType    The message logical type.
     * @param media          The response.
     */
    public SMEventMedia(String pushId, String messageId, BaseMessage.LogicalType logicalType, Hashtable<String, String> parameters, Hashtable<String, String> triggeringParamKeyValues, byte[] media) {
        // Every constructor fixes the event name to "Response".
        super(pushId, "Response", messageId, logicalType, parameters, triggeringParamKeyValues);

        this.actionType = SMEventActionEnum.MediaEvent;
        // In the media-only case, text is set to an empty string rather than null, and mediaSent
        // stays false.
        this.media = media;

        // Init members
        this.text = "";

    }

    /**
     * Text-only answer: media stays null and mediaSent becomes true.
     */
    public SMEventMedia(String pushId, String messageId, BaseMessage.LogicalType logicalType, Hashtable<String, String> parameters, Hashtable<String, String> triggeringParamKeyValues, String text) {
        super(pushId, "Response", messageId, logicalType, parameters, triggeringParamKeyValues);

        this.actionType = SMEventActionEnum.MediaEvent;
        this.text = text;
        this.mediaSent = true;
    }

    /**
     * Media plus text: mediaSent stays false, as in the media-only constructor.
     */
    public SMEventMedia(String pushId, String messageId, BaseMessage.LogicalType logicalType, Hashtable<String, String> parameters, Hashtable<String, String> triggeringParamKeyValues, byte[] media, String text) {
        super(pushId, "Response", messageId, logicalType, parameters, triggeringParamKeyValues);

        this.actionType = SMEventActionEnum.MediaEvent;
        this.media = media;
        this.text = text;
    }
}
