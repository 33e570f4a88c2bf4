/*
 * Callback from the suggestion popup to its owner: show the popup, dismiss it, or act on the
 * suggestion that was tapped.
 */
package de.oblatix.business.onetwothreetv.base.main;

import de.oblatix.business.onetwothreetv.base.model.factfinder.Suggestion;

/**
 * Told by the SuggestionPopup what happens to the suggestions for the search field.
 */
public interface SearchListener
{
	/**
	 * Suggestions have arrived and the popup wants to be shown under the search field.
	 */
	void showDropDown();

	/**
	 * The query has no suggestions, so the popup is not needed any more.
	 */
	void onSearchDismissed();

	/**
	 * Called after the popup has already closed itself.
	 */
	void onSuggestionSelected(Suggestion suggestion);
}
