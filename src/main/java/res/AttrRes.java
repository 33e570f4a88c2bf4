package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's theme attributes under the names the code uses; each is the constant aapt gives R.attr. */
public final class AttrRes {

	public static final int buttonStyle = R.attr.buttonStyle;
	public static final int showHourButtonStyle = R.attr.showHourButtonStyle;

	private AttrRes() {
	}
}
