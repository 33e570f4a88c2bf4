/*
 * Remembers the item total at the last page load and asks for the next page once the visible end
 * comes within visibleThreshold items of the total. The loading flag blocks new requests until the
 * total grows. Subclasses supply onLoadMore and append the page to the list.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.widget.AbsListView;

/**
 * Endless scrolling for the product grid: asks for the next page when the end of the list comes
 * near.
 */
public abstract class ProductScrollListener implements AbsListView.OnScrollListener {

    /** Items left below the visible ones when the next page is requested */
    private final int visibleThreshold = 6;
    /**
     * Count of loaded pages; starts at 0, and the first growth of the list makes it 1.
     */
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount == 0) {
            return;
        }
        // A shrinking total means the data was replaced: counting restarts from the new total, and
        // the listener waits for data only when the list is empty.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // The total grew past the last known one, so the awaited page has arrived and further
        // requests are allowed again.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // Example: with 20 items, first visible 10 and 5 visible, 10 + 5 + 6 = 21 is at least 20,
        // so page currentPage + 1 is requested and loading stays true until the total passes 20.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
