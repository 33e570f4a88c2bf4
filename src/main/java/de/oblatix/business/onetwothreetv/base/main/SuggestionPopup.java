/*
 * Suggestion dropdown. loadSuggestions asks FactFinderApi about the typed text. If the field still
 * shows that text, the answer fills the adapter with at most maxSuggestions entries and the
 * listener is asked to show the popup; when there are no suggestions, the listener is told to
 * dismiss it. Showing is always left to the listener, because the popup never shows itself. A tap
 * on an entry closes the popup and hands the suggestion to the listener.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import callbacks.ApiCallback;

import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderSuggestNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Suggestion;

import java.util.List;

import okhttp3.Headers;

import res.ColorIds;

/**
 * Popup under the drawer's search field listing FACT-Finder suggestions for what was typed, at most
 * maxSuggestions of them. It does not take the focus, so typing goes on in the search field.
 */
public class SuggestionPopup extends PopupWindow
{
	private final FactFinderApi factFinderApi;
	private final int maxSuggestions;
	private final AutoCompleteTextView searchField;
	private final ArrayAdapter<Suggestion> adapter;
	/**
	 * Optional; while it is null, answers are ignored and a tap only closes the popup.
	 */
	private SearchListener searchListener;

	public SuggestionPopup(Context context, FactFinderApi factFinderApi, int width, int maxSuggestions, AutoCompleteTextView searchField)
	{
		super(context);
		this.factFinderApi = factFinderApi;
		this.maxSuggestions = maxSuggestions;
		this.searchField = searchField;

		// simple_list_item_1 shows each Suggestion by its toString.
		adapter = new ArrayAdapter<Suggestion>(context, android.R.layout.simple_list_item_1);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The item is read before dismiss and the listener is called after it, so the
				// listener sees the popup already closed.
				Suggestion suggestion = adapter.getItem(position);
				dismiss();
				if (searchListener != null)
				{
					searchListener.onSuggestionSelected(suggestion);
				}
			}
		});

		setContentView(list);
		setWidth(width);
		// PopupWindow needs a background drawable, or nothing is drawn behind the list.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(ColorIds.drop_down_background)));
		// With a background set, a touch outside the popup dismisses it.
		setOutsideTouchable(true);
		setInputMethodMode(INPUT_METHOD_NEEDED);
	}

	public void setSearchListener(SearchListener searchListener)
	{
		this.searchListener = searchListener;
	}

	/**
	 * An answer for a query that is no longer in the search field is dropped.
	 */
	public void loadSuggestions(final String query)
	{
		factFinderApi.suggest(query, new ApiCallback<FactFinderSuggestNode>(FactFinderSuggestNode.class)
		{
			@Override
			public void onSuccess(FactFinderSuggestNode result)
			{
				// Example: the user types "sho" and then "shoe"; the late answer for "sho" no
				// longer matches the field and is dropped, so stale entries never show.
				if (!query.equals(searchField.getText().toString()) || searchListener == null)
				{
					return;
				}
				List<Suggestion> suggestions = result.getSuggestions();
				// Cleared before the empty check, so an empty answer also removes the old entries.
				adapter.clear();
				if (suggestions == null || suggestions.isEmpty())
				{
					searchListener.onSearchDismissed();
					return;
				}
				// Example: 12 suggestions with maxSuggestions 5 give entries 0 to 4; 3 suggestions
				// give all 3. maxSuggestions must not be negative, or subList throws.
				adapter.addAll(suggestions.subList(0, Math.min(maxSuggestions, suggestions.size())));
				searchListener.showDropDown();
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String response, Throwable error)
			{
				// A failure is only logged; the popup and its entries stay as they were.
				Log.e("search", "Suggestions for " + query + " failed: " + statusCode, error);
			}
		});
	}
}
