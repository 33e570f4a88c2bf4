/*
 * Single callback with the zero-based index of the newly selected page.
 */
package navigation;

/**
 * Told which page of a pager the user turned to.
 */
public interface PageSelectionListener {

    void onPageSelected(int position);
}
