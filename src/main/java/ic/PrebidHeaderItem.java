package ic;

/**
 * Marks the heading row at the top of the prebid list; it carries no prebid data.
 */
public class PrebidHeaderItem extends PrebidItem {
}
