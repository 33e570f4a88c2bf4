/*
 * Counts references to bitmaps under the class lock, with one map entry per bitmap. Each retain
 * must be matched by one release, and the entry is removed when the count falls to zero.
 */
package de.oblatix.appkit.bitmap;

import android.graphics.Bitmap;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Counts the holders of each bitmap. A bitmap is recycled when its last holder releases it, but
 * only if one of the holders retained it as recyclable; others (e.g. shared resource bitmaps) are
 * only counted.
 */
public class BitmapPool
{
	/**
	 * An identity map, so two distinct bitmaps that compare equal still get separate counts.
	 */
	private static final Map<Bitmap, Entry> entries = new IdentityHashMap<>();

	private static class Entry
	{
		int refCount;
		boolean recyclable;
	}

	public static synchronized void retain(Bitmap bitmap, boolean recyclable)
	{
		if (bitmap == null)
		{
			return;
		}

		Entry entry = entries.get(bitmap);

		if (entry == null)
		{
			entry = new Entry();
			entries.put(bitmap, entry);
		}

		entry.refCount++;
		// Once any holder passes true the flag stays set, and a later false never clears it.
		entry.recyclable |= recyclable;
	}

	public static synchronized void release(Bitmap bitmap)
	{
		Entry entry = bitmap == null ? null : entries.get(bitmap);

		// A null or unknown bitmap is ignored, and so is a release beyond the number of retains,
		// because the entry is already gone by then.
		if (entry == null || --entry.refCount > 0)
		{
			return;
		}

		entries.remove(bitmap);

		// Skips bitmaps that were already recycled elsewhere.
		if (entry.recyclable && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
	}
}
