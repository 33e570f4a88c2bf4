package data;

import java.io.Serializable;

/**
 * The list of thematic worlds; nothing in the app reads its entries yet.
 */
public class ThematicList implements Serializable {
}
