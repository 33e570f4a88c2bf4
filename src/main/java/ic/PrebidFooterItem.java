package ic;

/**
 * Marks the row closing the open prebids, placed before the first ended one; it carries no prebid
 * data.
 */
public class PrebidFooterItem extends PrebidItem {
}
