/*
 * Holds an immutable url and page index, plus an optional product id that callers may set after
 * construction.
 */
package events;

/**
 * Posted on the bus when a product image or video page is tapped. index is the page position;
 * productId is only set when the click has to be matched to a product.
 */
public class ImageClickEvent {

    public final String url;
    public final int index;
    /**
     * A boxed Long, so null means no product has been attached.
     */
    public Long productId;

    public ImageClickEvent(String url, int index) {
        this.url = url;
        this.index = index;
    }

    public ImageClickEvent(int index) {
        // The index-only form leaves url null.
        this(null, index);
    }
}
