/*
 * Gson model of the prebid service's answer: a status code and the listed prebids.
 */
package ic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the prebid service; a status other than 0 means the session is not valid.
 */
public class PrebidsResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("prebids")
    private List<PrebidItem> prebids = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public List<PrebidItem> getPrebids() {
        return prebids;
    }
}
