/*
 * Carries the status code and message that a prebid call returns; Gson fills them from the JSON
 * keys "status" and "message".
 */
package responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to placing or deleting a prebid; a status other than 0 means it failed.
 */
public class PrebidResult implements Serializable {

    /**
     * A missing "status" key leaves the default 0, which reads as success.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
