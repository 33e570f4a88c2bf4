package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's booleans under the names the code uses; each is the constant aapt gives R.bool. */
public final class BoolIds {

	private BoolIds() {
	}
}
