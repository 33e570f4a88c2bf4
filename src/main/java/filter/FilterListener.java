/*
 * Callbacks of the program filter dialog; FilterBinder calls onFilterCancelled after a row has
 * been tapped.
 */
package filter;

/**
 * Result of the program filter dialog: apply is true when the filter is to be applied.
 */
public interface FilterListener {

    void onFilterResult(boolean apply);

    void onFilterCancelled();
}
