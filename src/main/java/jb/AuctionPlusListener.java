/*
 * One-method callback that receives the selected page index.
 */
package jb;

/**
 * Host of the Plus auction's product fragment, told which page (0 image, 1 livestream) the user
 * moved to.
 */
public interface AuctionPlusListener {

	void onInfoSelected(int index);
}
