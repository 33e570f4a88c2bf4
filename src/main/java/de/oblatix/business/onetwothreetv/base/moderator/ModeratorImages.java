/*
 * Turns a moderator id into one of the app's bundled drawables, and asks the live-shows service
 * which moderator is on air. Every getter ends in find, and they differ only in the size suffix
 * tried first. The result is the matching drawable or the placeholder, and it is null only when no
 * context is given. fetchModeratorId answers asynchronously through the callback, and it may never
 * call it.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import callbacks.ApiCallback;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import model.Moderator;
import res.DrawableIds;

/**
 * The moderators' pictures, bundled as drawables named moderator_&lt;id&gt; (with _large and _small
 * variants); a moderator without a picture gets the placeholder.
 */
public final class ModeratorImages {

	/**
	 * One shared instance; Companion and loader point to the same object, so the three names are
	 * interchangeable.
	 */
	public static final ModeratorImages INSTANCE = new ModeratorImages();
	public static final ModeratorImages Companion = INSTANCE;
	public static final ModeratorImages loader = INSTANCE;

	/** Receives the id of the moderator currently on air. */
	public interface ModeratorIdCallback {
		void onModeratorId(String id);
	}

	private ModeratorImages() {
	}

	public static Drawable getDrawable(String moderatorId, Context context) {
		return find(context, moderatorId, "");
	}

	public static Drawable getDrawable(long moderatorId, Context context) {
		return getDrawable(String.valueOf(moderatorId), context);
	}

	public static Drawable getImage(String moderatorId, Context context) {
		return getDrawable(moderatorId, context);
	}

	public static Drawable loadImage(long moderatorId, Context context) {
		return getDrawable(moderatorId, context);
	}

	public static Drawable getModeratorDrawable(String moderatorId, Context context) {
		return getDrawable(moderatorId, context);
	}

	public static Drawable getModeratorDrawable(Moderator moderator, Context context) {
		// A null moderator becomes a null id, which find answers with the placeholder.
		return getDrawable(moderator == null ? null : moderator.getId(), context);
	}

	/**
	 * Tries the _large name first, then the plain picture, then the placeholder.
	 */
	public static Drawable getLargeDrawable(String moderatorId, Context context) {
		return find(context, moderatorId, "_large");
	}

	public static Drawable getSmallDrawable(String moderatorId, Context context) {
		return find(context, moderatorId, "_small");
	}

	/**
	 * Looks up the moderator of the show on air; the callback runs only while the fragment is
	 * added and only when a show with a moderator is on air.
	 */
	public static void fetchModeratorId(OneTwoThreeApi api, final Fragment fragment, final ModeratorIdCallback callback) {
		if (api == null) return;
		api.fetchLiveShows(false, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
			@Override
			public void onSuccess(ShowsResponse response) {
				// The answer comes later; if the fragment was removed in the meantime, nothing is
				// delivered.
				if (!fragment.isAdded() || response == null) return;
				List<Show> shows = response.getShows();
				if (shows == null || shows.isEmpty()) return;
				// Only the first show is taken; a blank id calls nothing, and any other id is
				// passed on trimmed.
				String id = shows.get(0).getModeratorId();
				if (id != null && !id.trim().isEmpty()) callback.onModeratorId(id.trim());
			}
		});
	}

	private static Drawable find(Context context, String moderatorId, String variant) {
		if (context == null) return null;
		if (moderatorId != null && !moderatorId.trim().isEmpty()) {
			// Resource names may only be lowercase, hence toLowerCase; for id " Ab " and variant
			// "_small" the names tried are moderator_ab_small, then moderator_ab.
			String base = "moderator_" + moderatorId.trim().toLowerCase();
			int res = context.getResources().getIdentifier(base + variant, "drawable", context.getPackageName());
			// getIdentifier returns 0 for an unknown name; the fallback is skipped for the plain
			// variant, whose name was already tried.
			if (res == 0 && !variant.isEmpty()) {
				res = context.getResources().getIdentifier(base, "drawable", context.getPackageName());
			}
			if (res != 0) return ContextCompat.getDrawable(context, res);
		}
		return ContextCompat.getDrawable(context, DrawableIds.moderator_placeholder);
	}
}
