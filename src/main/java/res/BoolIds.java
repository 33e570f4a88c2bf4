package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's booleans under the names the code uses; each is the constant aapt gives R.bool. */
public final class BoolIds {

	public static final int is_tablet = R.bool.is_tablet;
	public static final int isLargeScreen = R.bool.isLargeScreen;
	public static final int isTablet = R.bool.isTablet;
	public static final int TABLET = R.bool.TABLET;
	public static final int tablet = R.bool.tablet;

	private BoolIds() {
	}
}
