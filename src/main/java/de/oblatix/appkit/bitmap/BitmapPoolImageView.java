/*
 * An ImageView that keeps BitmapPool calls in step with the drawables it shows. Each
 * setImageDrawable call passes the new drawable's bitmaps to BitmapPool.retain and the replaced
 * drawable's bitmaps to BitmapPool.release, walking layer drawables layer by layer. Detaching from
 * the window sets a null drawable, so the bitmaps of the last image are released as well.
 */
package de.oblatix.appkit.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BitmapPoolImageView extends ImageView
{
	public BitmapPoolImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public BitmapPoolImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The flag picks the call for each bitmap: true goes to BitmapPool.retain(bitmap, false) and
	 * false to BitmapPool.release. Drawables that are neither BitmapDrawable nor LayerDrawable,
	 * and null, are skipped.
	 */
	private static void recycleDrawableBitmaps(Drawable drawable, boolean allowOpenGL)
	{
		if (drawable instanceof BitmapDrawable)
		{
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bitmap = bd.getBitmap();

			if (allowOpenGL)
			{
				BitmapPool.retain(bitmap, false);
			}
			else
			{
				BitmapPool.release(bitmap);
			}
		}
		else if (drawable instanceof LayerDrawable)
		{
			final LayerDrawable ld = (LayerDrawable) drawable;
			final int numLayers = ld.getNumberOfLayers();

			for (int j = 0; j < numLayers; j++)
			{
				// Recursion handles layers that are themselves LayerDrawables, at any depth.
				recycleDrawableBitmaps(ld.getDrawable(j), allowOpenGL);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// This goes through the override below, so the current bitmaps are released before the
		// base class detaches.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		final Drawable lastDrawable = getDrawable();
		super.setImageDrawable(drawable);
		// The new drawable is retained before the old one is released. If the same drawable is set
		// again, its bitmap is retained before it is released.
		recycleDrawableBitmaps(drawable, true);
		recycleDrawableBitmaps(lastDrawable, false);
	}
}
