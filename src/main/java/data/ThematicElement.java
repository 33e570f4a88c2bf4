/*
 * Gson maps the id and type keys onto the fields. Only the type can be read back, and a missing id
 * stays 0.
 */
package data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An entry of a thematic world; the type tells what it is ("p" is a product).
 */
public class ThematicElement implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
