/*
 * Maps free text to bundled drawables and asks the programme API two yes/no questions about the
 * Plus channel. getDrawable and loadForTitle pass text through resourceName and look up a drawable
 * named assortment_ followed by the result. When none is found they fall back to the default
 * picture; they return null only for a null context. The two checks send one request each and
 * answer through the listener from the request callback. They drop any answer that arrives once
 * the fragment is no longer added.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import bc.AssortmentListener;
import callbacks.ApiCallback;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import listeners.PlusAccessListener;
import okhttp3.Headers;
import res.DrawableIds;

/**
 * Pictures of the assortments (bundled as drawables named assortment_&lt;name&gt;, e.g.
 * assortment_schmuck), the show format of a show, and the checks on the Plus channel's programme.
 */
public final class AssortmentImages {

	public static final AssortmentImages INSTANCE = new AssortmentImages();
	public static final AssortmentImages instance = INSTANCE;
	public static final AssortmentImages imageLoader = INSTANCE;

	private AssortmentImages() {
	}

	public static Drawable getDrawable(Context context, String assortment) {
		if (context == null) return null;
		String name = resourceName(assortment);
		// An empty name is skipped, so a blank or symbol-only assortment never looks up the bare
		// assortment_ prefix.
		if (!name.isEmpty()) {
			int res = context.getResources().getIdentifier("assortment_" + name, "drawable", context.getPackageName());
			// getIdentifier gives 0 when no drawable has that name, which leads to the default
			// picture below.
			if (res != 0) return ContextCompat.getDrawable(context, res);
		}
		return loadDefault(context);
	}

	public static Drawable loadDefault(Context context) {
		return context == null ? null : ContextCompat.getDrawable(context, DrawableIds.assortment_default);
	}

	/** The picture of the first word of the title that names an assortment. */
	public static Drawable loadForTitle(Context context, String title) {
		if (context == null) return null;
		if (title != null) {
			// Splits on runs of whitespace, comma, semicolon, colon, slash, ampersand and hyphen.
			// For example, "Schmuck & Uhren" gives Schmuck and then Uhren, and the first word with
			// a bundled drawable wins.
			for (String word : title.split("[\\s,;:/&-]+")) {
				String name = resourceName(word);
				if (name.isEmpty()) continue;
				int res = context.getResources().getIdentifier("assortment_" + name, "drawable", context.getPackageName());
				if (res != 0) return ContextCompat.getDrawable(context, res);
			}
		}
		return loadDefault(context);
	}

	/** The show's format: the one with the show's name id, else the first of its assortment. */
	public static ShowFormat findFormat(Show show, List<ShowFormat> showFormats) {
		if (show == null || showFormats == null) return null;
		String nameId = show.getShowNameId();
		if (nameId != null) {
			for (ShowFormat format : showFormats) {
				// Only the name id is trimmed, then compared as text with the format id, so " 42"
				// matches a format whose id is 42.
				if (nameId.trim().equals(String.valueOf(format.getId()))) return format;
			}
		}
		String assortment = show.getAssortment();
		if (assortment != null) {
			for (ShowFormat format : showFormats) {
				// The fallback matches case-insensitively and takes the first format of that
				// assortment in list order.
				if (assortment.equalsIgnoreCase(format.getAssortment())) return format;
			}
		}
		return null;
	}

	/**
	 * The Plus channel is in its summer pause when it has no show today. Results arriving after the
	 * fragment left are dropped.
	 */
	public static void checkSummerPause(OneTwoThreeApi api, final Fragment fragment, final AssortmentListener listener) {
		api.fetchTodayShows(true, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
			@Override
			public void onSuccess(ShowsResponse response) {
				// A detached fragment gets no callback at all, neither result nor error.
				if (!fragment.isAdded()) return;
				if (response == null) {
					listener.onError();
					return;
				}
				List<Show> shows = response.getShows();
				// True means summer pause: a missing or empty show list counts as no show today. A
				// null response is reported as an error instead.
				listener.onResult(shows == null || shows.isEmpty());
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (fragment.isAdded()) listener.onError();
			}
		});
	}

	/**
	 * Plus access: true while a show runs on the Plus channel. A failed request counts as no access.
	 */
	public static void checkAccess(OneTwoThreeApi api, final Fragment fragment, final PlusAccessListener listener) {
		// onStart is called synchronously, before the request is sent.
		listener.onStart();
		api.fetchLiveShows(true, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
			@Override
			public void onSuccess(ShowsResponse response) {
				if (!fragment.isAdded()) return;
				// Any null along the way counts as no Plus access rather than as an error.
				listener.onPlusChecked(response != null && response.getShows() != null && !response.getShows().isEmpty());
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (fragment.isAdded()) listener.onPlusChecked(false);
			}
		});
	}

	/**
	 * Example: "Frühling & Mode" is lowercased to "frühling & mode", its umlaut is spelled out as
	 * "fruehling & mode", the run " & " becomes "_", giving "fruehling_mode".
	 */
	private static String resourceName(String text) {
		if (text == null) return "";
		// The German letters are replaced before the NFD step. Otherwise ä would split into a plus
		// a mark, and the mark would turn into "_" instead of "e".
		String name = text.trim().toLowerCase(Locale.GERMAN)
				.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
		// Other accents split off under NFD and become "_". For example, "Café" ends as "cafe_",
		// which the trim below turns into "cafe".
		name = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("[^a-z0-9]+", "_");
		return name.replaceAll("^_+|_+$", "");
	}
}
