/*
 * Wraps the JSON array under the key mods as a list of Moderator records; getMods returns that
 * list itself, or null if the key is absent.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModeratorList implements Serializable {

    @SerializedName("mods")
    private List<Moderator> mods;

    /**
     * 
     * @return
     *     The mods
     */
    public List<Moderator> getMods() {
        return mods;
    }

}
