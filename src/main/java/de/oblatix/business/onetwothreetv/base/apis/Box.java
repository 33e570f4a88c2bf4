/*
 * Holds a recommendation box's items and turns them into a list of product numbers with
 * toProductIds, keeping the order of the items.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * One box of a Prudsys recommendation template: the recommended items in the order given.
 */
public class Box implements Serializable {

    private List<RecommendationItem> items = new LinkedList<>();

    public List<RecommendationItem> getItems() {
        return items;
    }

    /**
     * Stores the given list itself, and getItems returns that same list, so a change made through
     * either one shows up in the box.
     */
    public void setItems(LinkedList<RecommendationItem> items) {
        this.items = items;
    }

    /** The product numbers of the box's items, in their order */
    public static List<Long> toProductIds(Box box) {
        // Builds a new list, so changing the result leaves the box untouched. An empty box gives
        // an empty list, and a null box throws.
        List<Long> ids = new LinkedList<>();
        for (RecommendationItem item : box.getItems()) {
            ids.add(item.getProductNumber());
        }
        return ids;
    }
}
