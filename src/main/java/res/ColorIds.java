package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's colours under the names the code uses; each is the constant aapt gives R.color. */
public final class ColorIds {

	public static final int dividerActive = R.color.dividerActive;
	public static final int dividerInactive = R.color.dividerInactive;
	public static final int step_divider_default = R.color.step_divider_default;
	public static final int step_divider_done = R.color.step_divider_done;

	private ColorIds() {
	}
}
