/*
 * Holds one filter choice in three final fields that are set once in the constructor; toString
 * shows only the type and the id.
 */
package de.oblatix.business.onetwothreetv.base.shows;

/**
 * Program filter picked on the bus: type is "moderator", "show" or "assortment", id (the same
 * value as searchParam) the selected entry. A null id asks to open the filter instead.
 */
public class FilterEvent {

    public final String id;
    public final String searchParam;
    public final String type;

    public FilterEvent(String searchParam, String type) {
        // Both id and searchParam get the same argument, so either getter returns the same string,
        // null included.
        this.id = searchParam;
        this.searchParam = searchParam;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getSearchParam() {
        return searchParam;
    }

    @Override
    public String toString() {
        return "FilterEvent{type=" + type + ", id=" + id + "}";
    }
}
