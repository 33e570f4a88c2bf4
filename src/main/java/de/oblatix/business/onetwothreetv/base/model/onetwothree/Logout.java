/*
 * Wraps the session id of a logout as the single JSON field sessionid, filled through
 * setSessionId.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Logout implements Serializable {

    @SerializedName("sessionid")
    private String sessionId;


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
