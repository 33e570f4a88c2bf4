/*
 * Gson fills the list from the elements key; when that key is missing, the list stays the empty
 * one set at creation.
 */
package data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The entries of one thematic world.
 */
public class ThematicElements implements Serializable {

    @SerializedName("elements")
    private List<ThematicElement> elements = new LinkedList<>();

    public List<ThematicElement> getElements() {
        return elements;
    }
}
