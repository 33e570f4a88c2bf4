/*
 * Gives the styleable array for BackgroundedEditText and the positions of its text and textColor
 * entries in that array.
 */
package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The attributes BackgroundedEditText reads from xml: the styleable and the indices of its entries. */
public final class EditTextAttrs {

	/**
	 * This array is passed to obtainStyledAttributes. text and textColor are indexes into the
	 * TypedArray it returns, not attribute ids.
	 */
	public static final int[] attrs = R.styleable.BackgroundedEditText;
	public static final int text = R.styleable.BackgroundedEditText_android_text;
	public static final int textColor = R.styleable.BackgroundedEditText_android_textColor;

	private EditTextAttrs() {
	}
}
